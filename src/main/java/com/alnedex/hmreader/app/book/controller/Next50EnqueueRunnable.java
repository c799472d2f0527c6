/*
 * UI-thread step of Next50DownloadTask: shows the enqueue-success notice with the batch count,
 * reaching the fragment through the task.
 */
package com.alnedex.hmreader.app.book.controller;

import com.alnedex.hmreader.R;

class Next50EnqueueRunnable implements Runnable {

    final Next50DownloadTask task;
    final int count;

    Next50EnqueueRunnable(Next50DownloadTask task, int count) {
        this.task = task;
        this.count = count;
    }

    @Override
    public void run() {
        task.fragment.showNotify(task.fragment.getString(R.string.download_enqueue_success, count));
    }
}
