/*
 * Callbacks that a chapter download run sends to its caller: start, per-chapter progress,
 * completion and failure.
 */
package com.alnedex.hmreader.app.book.download;

public interface ChapterListener {
    void onDownloadFailure();

    void onDownloadComplete();

    void onDownloadProgress(String bookId, int totalCount, int doneCount, int chapterId, int currentCount);

    void onDownloadStart(int total);
}
