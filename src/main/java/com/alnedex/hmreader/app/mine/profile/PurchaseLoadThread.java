/*
 * Worker thread that reads one book's purchase records from PurchaseRecordManager off the UI
 * thread. It reports start, result and finish back on the UI thread through three posted tasks.
 * The tasks are posted in start, response, finish order with zero delay, and each reads this
 * thread's callback field.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.handler.Dispatch;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;

import java.util.List;

class PurchaseLoadThread extends Thread {
    final UserRepository repository;
    final ActionCallback callback;
    final String bookId;

    PurchaseLoadThread(UserRepository repository, ActionCallback callback, String bookId) {
        this.repository = repository;
        this.callback = callback;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        // A null callback is allowed, and then every post is skipped.
        if (callback != null) {
            Dispatch.getInstance().postDelayedByUIThread(new NotifyStartTask(this), 0);
        }
        // The query runs even when callback is null, and its result is then discarded.
        List<PurchaseRecordInfo> purchaseRecordInfos = PurchaseRecordManager.getInstance().queryPurchaseRecords(bookId);
        if (callback != null) {
            Dispatch.getInstance().postDelayedByUIThread(new NotifyResponseTask(this, purchaseRecordInfos), 0);
        }
        if (callback != null) {
            Dispatch.getInstance().postDelayedByUIThread(new NotifyFinishTask(this), 0);
        }
    }
}
