/*
 * Tracks one chapter-range download started by ChapterDownloadPresenter. Raw JSON is cached
 * through the presenter's downloader, and parsed download infos go to the weakly held view.
 * Failures are retried with this same callback until the presenter's retry counter runs out; the
 * counter is then reset and the error reported.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.TextChapterDownloadInfo;

import java.util.List;

class ChapterDownloadCallback extends ActionCallback<List<TextChapterDownloadInfo>> {

    /**
     * Holds the voicerKey passed by ChapterDownloadPresenter; it keys the raw-response cache and
     * is reused for retries.
     */
    final String chapterKey;
    final String bookId;
    final int fromIndex;
    final int toIndex;

    final ChapterDownloadPresenter presenter;

    ChapterDownloadCallback(ChapterDownloadPresenter presenter, String chapterKey, int fromIndex, int toIndex, String bookId) {
        this.presenter = presenter;
        this.chapterKey = chapterKey;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.bookId = bookId;
    }

    @Override
    public void onStart() {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().onStart();
        }
    }

    @Override
    public void onRawResponse(String jsonResp) {
        presenter.downloader.cacheResponse(chapterKey, fromIndex, toIndex, jsonResp);
    }

    @Override
    public void onResponse(List<TextChapterDownloadInfo> response) {
        List<TextChapterDownloadInfo> downloadInfos = response;
        deliverChapters(downloadInfos);
    }

    public void deliverChapters(List<TextChapterDownloadInfo> downloadInfos) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null)
        presenter.viewRef.get().onDownloadInfos(downloadInfos);
    }

    @Override
    public void onFailure(IflyException iflyException) {
        // Retry the download a few times before reporting the error
        if (presenter.retryCount <= 5) {
            presenter.retryCount += 1;
            // Reuses this callback, so the retry keeps the same book, key and range.
            presenter.downloader.downloadChapters(bookId, chapterKey, fromIndex, toIndex, this);
        } else {
            presenter.retryCount = 0;
            if (presenter.viewRef != null && presenter.viewRef.get() != null)
            presenter.viewRef.get().onError(iflyException);
        }
    }

    @Override
    public void onFinish() {
        if (presenter.viewRef != null && presenter.viewRef.get() != null)
        presenter.viewRef.get().onFinish();
    }
}
