/*
 * Runnable posted by PurchaseLoadThread that hands the list it read to the thread's callback
 * onResponse on the UI thread.
 */
package com.alnedex.hmreader.app.mine.profile;

import java.util.List;

class NotifyResponseTask implements Runnable {
    final PurchaseLoadThread loader;
    final List records;

    NotifyResponseTask(PurchaseLoadThread loader, List records) {
        this.loader = loader;
        this.records = records;
    }

    @Override
    public void run() {
        loader.callback.onResponse(records);
    }
}
