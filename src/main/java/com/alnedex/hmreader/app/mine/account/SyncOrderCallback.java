/*
 * Passes a sync-order result to the view of a RechargeRecordsPresenter. Start, failure and finish
 * map to the view's onStart, onError and onFinish, each skipped while the view is null.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.SyncOrderInfo;

class SyncOrderCallback extends ActionCallback {

    final RechargeRecordsPresenter presenter;

    SyncOrderCallback(RechargeRecordsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        // A null payload is cast and handed on as null, since handleSyncOrder checks only the
        // view.
        handleSyncOrder((SyncOrderInfo) data);
    }

    @Override
    public void onStart() {
        if (presenter.view != null) {
            presenter.view.onStart();
        }
    }

    /**
     * The raw text is dropped, and the base handler is not called.
     */
    @Override
    public void onRawResponse(String s) {
    }

    public void handleSyncOrder(SyncOrderInfo syncOrderInfo) {
        if (presenter.view != null) {
            presenter.view.onLoaded(syncOrderInfo);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (presenter.view != null) {
            presenter.view.onError(e);
        }
    }

    @Override
    public void onFinish() {
        if (presenter.view != null) {
            presenter.view.onFinish();
        }
    }

}
