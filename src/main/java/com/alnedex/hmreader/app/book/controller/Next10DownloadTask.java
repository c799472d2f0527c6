/*
 * Background job for the next-10 scope: it posts the count notice to the UI thread, then enqueues
 * up to 10 chapters starting at the current one.
 */
package com.alnedex.hmreader.app.book.controller;

import com.iflytek.lab.handler.Dispatch;
import com.alnedex.hmreader.common.util.DownloadUtils;

class Next10DownloadTask implements Runnable {

    final AudioDownloadFragment fragment;

    Next10DownloadTask(AudioDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int chapterIndex = fragment.chapters.indexOf(fragment.chapter);
        // The count includes the current chapter, as the size estimate does. For example, 30
        // chapters at index 25 gives 5.
        int count = fragment.chapters.size() - chapterIndex >= 10 ? 10 : fragment.chapters
                .size() - chapterIndex;
        // Posted before the loop, so the notice can show while chapters are still being enqueued;
        // showNotify itself runs on the UI thread.
        Dispatch.getInstance().postDelayedByUIThread(new Next10EnqueueRunnable(this, count), 0);
        for (int i = 0; i < count; i++) {
            // No AudioDownloadCallback is given here, unlike the single-chapter download.
            DownloadUtils.downloadChapterAudio(fragment.book, fragment.chapters.get(chapterIndex
                    + i), null);
        }
    }

}
