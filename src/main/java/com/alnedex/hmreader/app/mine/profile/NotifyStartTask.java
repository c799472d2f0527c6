/*
 * Runnable posted by PurchaseLoadThread so that its callback's onStart runs on the UI thread.
 */
package com.alnedex.hmreader.app.mine.profile;

class NotifyStartTask implements Runnable {
    final PurchaseLoadThread loader;

    NotifyStartTask(PurchaseLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.callback.onStart();
    }
}
