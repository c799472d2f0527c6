// Replacement for the maker's utility library, written from the app's calls: one download, keyed by its URL.
package com.iflytek.lab.download2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

public class DownloadTask {
    final String url, saveDir, fileName, title, iconUrl;
    volatile DownloadState state;
    volatile long totalSize, finishedSize;
    Call call;
    final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public DownloadTask(String url, String saveDir, String fileName, String title, String iconUrl) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public DownloadState getDownloadState() {
        return state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }
}
