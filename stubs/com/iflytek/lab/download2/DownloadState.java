// Replacement for the maker's utility library, written from the app's calls: the state of a download task.
package com.iflytek.lab.download2;

public enum DownloadState {
    DOWNLOADING, FINISHED, FAILED
}
