/*
 * Posted on the UI thread when a run ends normally; calls onDownloadComplete if the listener is
 * still reachable.
 */
package com.alnedex.hmreader.app.book.download;

class LoadFinishTask implements Runnable {

    final ChapterDownloader owner;

    LoadFinishTask(ChapterDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listenerRef.get() != null) {
            owner.listenerRef.get().onDownloadComplete();
        }
    }
}
