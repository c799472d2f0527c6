/*
 * Downloads the audio of the fragment's current chapter and every chapter after it, one at a time
 * on whatever thread runs this task, after posting a notice with the count.
 */
package com.alnedex.hmreader.app.book.controller;

import com.iflytek.lab.handler.Dispatch;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.common.util.DownloadUtils;

class ChapterDownloadTask implements Runnable {
    final AudioDownloadFragment fragment;

    ChapterDownloadTask(AudioDownloadFragment audioDownloadFragment) {
        this.fragment = audioDownloadFragment;
    }

    @Override
    public void run() {
        int startIndex = ((AudioDownloadFragment) this.fragment).chapters.indexOf(this.fragment.chapter);
        // Example: 10 chapters with the current one at index 3 gives 7, covering indices 3 to 9.
        int size = ((AudioDownloadFragment) this.fragment).chapters.size() - startIndex;
        Dispatch.getInstance().postDelayedByUIThread(new EnqueueSuccessToast(this, size), 0);
        while (startIndex < ((AudioDownloadFragment) this.fragment).chapters.size()) {
            DownloadUtils.downloadChapterAudio(this.fragment.book, (AudioChapter) ((AudioDownloadFragment) this.fragment).chapters.get(startIndex), null);
            startIndex++;
        }
    }
}
