package com.alnedex.hmreader.app.book.download;

class LoadFinishTask implements Runnable {

    final ChapterDownloader owner;

    LoadFinishTask(ChapterDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listenerRef.get().onDownloadComplete();
    }
}
