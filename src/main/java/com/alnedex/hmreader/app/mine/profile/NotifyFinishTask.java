/*
 * Runnable posted to the UI thread by PurchaseLoadThread so that its callback's onFinish runs
 * there.
 */
package com.alnedex.hmreader.app.mine.profile;

class NotifyFinishTask implements Runnable {
    final PurchaseLoadThread loader;

    NotifyFinishTask(PurchaseLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.callback.onFinish();
    }
}
