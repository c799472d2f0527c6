/*
 * Starts a pay-order request through WalletApi, passing the view's order id and a PayCallback that
 * routes the results back to the same view.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.WalletApi;
import com.alnedex.hmreader.app.mine.view.PayOrderCallback;

public class PayPresenter {

    WalletApi payApi;
    PayOrderCallback view;

    public PayPresenter(PayOrderCallback view) {
        payApi = new WalletApi();
        this.view = view;
    }

    public void createPayOrder(long amount, String payType) {
        // view must be non-null here, because getOrderId is called without the null check that
        // PayCallback uses.
        payApi.createPayOrder(amount, payType, view.getOrderId(), new PayCallback(this));
    }
}
