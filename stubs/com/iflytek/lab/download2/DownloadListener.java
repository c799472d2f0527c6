// Replacement for the maker's utility library, written from the app's calls: download events, on the main thread.
package com.iflytek.lab.download2;

public interface DownloadListener {
    void onDownloadStart();

    void onDownloadPause();

    void onDownloadStop();

    void onDownloadFinish(String filePath);

    void onDownloadFail();

    void onDownloadProgress(int finishedSize, int totalSize, int status);
}
