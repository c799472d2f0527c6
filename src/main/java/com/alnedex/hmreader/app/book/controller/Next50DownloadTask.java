/*
 * Background job for the next-50 scope: it posts the count notice to the UI thread, then enqueues
 * chapters from the current one on, without a callback.
 */
package com.alnedex.hmreader.app.book.controller;

import com.iflytek.lab.handler.Dispatch;
import com.alnedex.hmreader.common.util.DownloadUtils;

class Next50DownloadTask implements Runnable {

    final AudioDownloadFragment fragment;

    Next50DownloadTask(AudioDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int chapterIndex = fragment.chapters.indexOf(fragment.chapter);
        // The count includes the current chapter and is capped at 50: 120 chapters at index 100
        // gives 20, and at index 10 gives 50.
        int count = fragment.chapters.size() - chapterIndex >= 50 ? 50 : fragment.chapters
                .size() - chapterIndex;
        Dispatch.getInstance().postDelayedByUIThread(new Next50EnqueueRunnable(this, count), 0);
        for (int i = 0; i < count; i++) {
            DownloadUtils.downloadChapterAudio(fragment.book, fragment.chapters.get(chapterIndex
                    + i), null);
        }
    }

}
