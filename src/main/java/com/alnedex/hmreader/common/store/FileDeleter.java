package com.alnedex.hmreader.common.store;

import java.io.File;
import java.util.List;

/**
 * Deletes the given files one by one, ignoring failures.
 */
class FileDeleter implements Runnable {

    final AudioDownloadManager outer;
    final List filePaths;

    FileDeleter(AudioDownloadManager manager, List paths) {
        this.outer = manager;
        this.filePaths = paths;
    }

    @Override
    public void run() {
        for (String path : (List<String>)filePaths) {
            new File(path).delete();
        }
    }
}
