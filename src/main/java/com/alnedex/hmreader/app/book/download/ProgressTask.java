/*
 * Posted on the UI thread after each chapter. It reads the owner's counters when it runs, not when
 * it is posted, and always passes 0 as the last argument.
 */
package com.alnedex.hmreader.app.book.download;

class ProgressTask implements Runnable {

    final ChapterDownloader owner;

    ProgressTask(ChapterDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listenerRef != null && owner.listenerRef.get() != null) {
            owner.listenerRef.get().onDownloadProgress(owner.bookId, owner.totalCount, owner.doneCount, owner.chapterId, 0);
        }
    }
}
