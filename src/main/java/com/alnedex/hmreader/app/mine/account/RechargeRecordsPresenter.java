/*
 * loadPaymentRecords sends a syncOrder request through WalletApi with the order id, pay type and
 * order number. The result goes to this package's SyncOrderCallback, bound to this presenter.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.WalletApi;

public class RechargeRecordsPresenter {

    WalletApi rechargeApi;
    /**
     * The full name is needed because the unqualified SyncOrderCallback in this package is the
     * callback class used below.
     */
    com.alnedex.hmreader.app.mine.view.SyncOrderCallback view;

    public RechargeRecordsPresenter(com.alnedex.hmreader.app.mine.view.SyncOrderCallback view) {
        rechargeApi = new WalletApi();
        this.view = view;
    }

    public void loadPaymentRecords(String orderId, String payType, String orderNum) {
        rechargeApi.syncOrder(orderId, payType, orderNum, new SyncOrderCallback(this));
    }
}
