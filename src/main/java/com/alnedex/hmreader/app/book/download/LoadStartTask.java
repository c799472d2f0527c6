package com.alnedex.hmreader.app.book.download;

/**
 * Posted to the UI thread; assumes the listener is still reachable when it runs.
 */
class LoadStartTask implements Runnable {

    final ChapterDownloader owner;

    LoadStartTask(ChapterDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listenerRef.get().onDownloadFailure();
    }
}
