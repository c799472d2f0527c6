/*
 * Passes purchase records read from local storage by PurchaseLoadThread to PurchasePresenter's
 * view. It maps start to onStart, the list to onLoaded, failure to onFinish and finish to onEmpty,
 * each only when a view is set. Unlike PurchaseRecordsCallback, it neither stamps nor caches the
 * records.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;

import java.util.List;

class PurchaseRecordsPageCallback extends ActionCallback {
    final PurchasePresenter presenter;

    PurchaseRecordsPageCallback(PurchasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter.view != null) {
            presenter.view.onStart();
        }
    }

    @Override
    public void onResponse(Object object) {
        // Unchecked cast; the list is passed on unchanged, null included.
        List<PurchaseRecordInfo> records = (List<PurchaseRecordInfo>) object;
        deliverRecordsPage(records);
    }

    public void deliverRecordsPage(List<PurchaseRecordInfo> records) {
        if (presenter.view != null) {
            presenter.view.onLoaded(records);
        }
    }

    @Override
    public void onFailure(IflyException error) {
        if (presenter.view != null) {
            presenter.view.onFinish();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (presenter.view != null) {
            presenter.view.onEmpty();
        }
    }
}
