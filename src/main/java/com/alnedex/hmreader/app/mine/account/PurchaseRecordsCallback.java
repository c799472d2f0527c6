/*
 * Receives one book's purchase records from the network and stamps each with the book id and the
 * current user id. It then shows the list on the view and replaces the local cache for that book
 * when the list is non-empty.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;

import java.util.ArrayList;
import java.util.List;

class PurchaseRecordsCallback extends ActionCallback {
    final PurchasePresenter presenter;
    final String bookId;

    PurchaseRecordsCallback(PurchasePresenter presenter, String bookId) {
        this.presenter = presenter;
        this.bookId = bookId;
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
        // Unchecked cast: a response that is not a List throws here, and element types are not
        // checked until the loop.
        List<PurchaseRecordInfo> recordInfos = (List<PurchaseRecordInfo>) object;
        deliverRecords(recordInfos);
    }

    public void deliverRecords(List<PurchaseRecordInfo> recordInfos) {
        // A null list is iterated as empty, so no stamping happens, but null is still passed to
        // onLoaded.
        for (PurchaseRecordInfo info : recordInfos != null ? recordInfos : new ArrayList<PurchaseRecordInfo>()) {
            info.setBookId(bookId);
            info.setUserId(PurchaseRecordManager.getInstance().getCurrentUserId());
        }
        if (presenter.view != null) {
            presenter.view.onLoaded(recordInfos);
        }
        // A null or empty result leaves the old cache in place, because cachePurchaseRecords
        // deletes before saving.
        if (recordInfos != null && recordInfos.size() > 0) {
            presenter.userRepo.cachePurchaseRecords(bookId, recordInfos);
        }
    }

    @Override
    public void onFailure(IflyException error) {
        if (presenter.view != null) {
            // A failure reaches the view through onFinish, not through an error method.
            presenter.view.onFinish();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (presenter.view != null) {
            // The callback's finish event is mapped to onEmpty on the view.
            presenter.view.onEmpty();
        }
    }
}
