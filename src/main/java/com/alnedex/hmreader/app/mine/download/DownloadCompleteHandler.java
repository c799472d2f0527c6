/*
 * Receives a downloaded File through its single method, onDownloaded.
 */
package com.alnedex.hmreader.app.mine.download;

import java.io.File;

public interface DownloadCompleteHandler {
    void onDownloaded(File file);
}
