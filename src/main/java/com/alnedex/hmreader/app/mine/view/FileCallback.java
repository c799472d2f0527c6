package com.alnedex.hmreader.app.mine.view;

import java.io.File;

/**
 * Told once a file has finished downloading, with the file on disk.
 */
public interface FileCallback {
    void onDownloaded(File file);
}
