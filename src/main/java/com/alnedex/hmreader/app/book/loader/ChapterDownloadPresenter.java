/*
 * Starts text chapter downloads for a range of chapter indices and holds the state its callbacks
 * share: the weakly held view, the downloader and a retry counter.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.ChapterDownloader;

import java.lang.ref.WeakReference;

public class ChapterDownloadPresenter {

    WeakReference<com.alnedex.hmreader.app.book.view.ChapterDownloadCallback> viewRef;

    ChapterDownloader downloader;

    int retryCount = 0;

    public ChapterDownloadPresenter(com.alnedex.hmreader.app.book.view.ChapterDownloadCallback view) {
        viewRef = new WeakReference<com.alnedex.hmreader.app.book.view.ChapterDownloadCallback>(view);
        downloader = new ChapterDownloader();
    }

    public void downloadChapters(String bookId, String voicerKey, int start, int end) {
        // The voicerKey becomes the callback's chapterKey, which the callback uses for caching and
        // retries.
        ChapterDownloadCallback downloadCallback = new ChapterDownloadCallback(this, voicerKey, start, end, bookId);
        downloader.downloadChapters(bookId, voicerKey, start, end, downloadCallback);
    }
}
