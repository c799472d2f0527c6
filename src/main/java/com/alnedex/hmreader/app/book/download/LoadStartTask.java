package com.alnedex.hmreader.app.book.download;

/**
 * Posted to the UI thread; does nothing if the listener is no longer reachable when it runs.
 */
class LoadStartTask implements Runnable {

    final ChapterDownloader owner;

    LoadStartTask(ChapterDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listenerRef.get() != null) {
            owner.listenerRef.get().onDownloadFailure();
        }
    }
}
