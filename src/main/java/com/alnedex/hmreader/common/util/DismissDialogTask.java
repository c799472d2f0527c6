/*
 * Waits three seconds on the thread that runs it, then dismisses the dialog and, if a listener was
 * given, hands its completion call to the main thread.
 */
package com.alnedex.hmreader.common.util;

import android.os.Handler;
import android.os.Looper;

import com.alnedex.hmreader.app.shelf.callback.OnCompleteListener;
import com.alnedex.hmreader.common.dialog.TicketSuccessDialog;

final class DismissDialogTask implements Runnable {

    final TicketSuccessDialog dialog;
    final OnCompleteListener callback;

    DismissDialogTask(TicketSuccessDialog dialog, OnCompleteListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Blocks the running thread; on the main thread this would freeze the UI.
            Thread.sleep(3000);
            dialog.dismiss();

            if (callback != null) {
                // Posting to the main looper makes onComplete run on the UI thread whichever
                // thread ran this task.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        } catch (InterruptedException e) {
            // An interrupt during the sleep skips both the dismissal and the callback.
            e.printStackTrace();
        }
    }

}
