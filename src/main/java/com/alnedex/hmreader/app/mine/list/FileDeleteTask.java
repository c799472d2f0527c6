package com.alnedex.hmreader.app.mine.list;

import java.io.File;

/**
 * Deletes a downloaded file on the thread that runs it.
 */
class FileDeleteTask implements Runnable {
    final DownloadedAdapter adapter;
    final File file;

    FileDeleteTask(DownloadedAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void run() {
        // A file that is already gone makes delete return false, and that result is ignored.
        file.delete();
    }
}
