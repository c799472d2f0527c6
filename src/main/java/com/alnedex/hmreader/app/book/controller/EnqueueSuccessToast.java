/*
 * Shows the download-enqueued notice with the chapter count on the fragment; ChapterDownloadTask
 * posts it to the UI thread.
 */
package com.alnedex.hmreader.app.book.controller;

import com.alnedex.hmreader.R;

class EnqueueSuccessToast implements Runnable {
    final ChapterDownloadTask task;
    final int count;

    EnqueueSuccessToast(ChapterDownloadTask baseTask, int i) {
        this.task = baseTask;
        this.count = i;
    }

    @Override
    public void run() {
        this.task.fragment.showNotify(this.task.fragment.getString(R.string.download_enqueue_success, this.count));
    }
}
