/*
 * Forwards the events of a pay-order request to PayPresenter's view. presenter.view is read at
 * each event, and the call is skipped when it is null. onResponse expects a PayOrderInfo and hands
 * it to deliverPayOrder, while onRawResponse does nothing.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.PayOrderInfo;

class PayCallback extends ActionCallback {
    final PayPresenter presenter;

    PayCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        if (presenter.view != null) {
            presenter.view.onStart();
        }
    }

    @Override
    public void onResponse(Object object) {
        // Throws ClassCastException if the response object is not a PayOrderInfo.
        PayOrderInfo payOrder = (PayOrderInfo) object;
        deliverPayOrder(payOrder);
    }

    @Override
    public void onRawResponse(String rawMsg) {

    }

    public void deliverPayOrder(PayOrderInfo payOrder) {
        if (presenter.view != null) {
            presenter.view.onLoaded(payOrder);
        }
    }

    @Override
    public void onFailure(IflyException error) {
        if (presenter.view != null) {
            presenter.view.onError(error);
        }
    }

    @Override
    public void onFinish() {
        if (presenter.view != null) {
            presenter.view.onFinish();
        }
    }

}
