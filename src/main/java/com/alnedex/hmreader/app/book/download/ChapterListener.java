package com.alnedex.hmreader.app.book.download;

/**
 * Progress callbacks, all invoked on the UI thread.
 */
public interface ChapterListener {
    void onLoadStart();

    void onLoadFinish();

    void onChapterReady(String bookId, int totalCount, int doneCount, int chapterId, int currentCount);

    void onChapterCount(int total);
}
