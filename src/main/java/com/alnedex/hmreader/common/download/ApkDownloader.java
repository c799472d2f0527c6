package com.alnedex.hmreader.common.download;

import android.content.Context;

import com.alnedex.hmreader.common.util.DownloadUtils;

import java.io.File;

/**
 * Downloads an app's APK into the external cache's temp folder through the download store and
 * opens the installer when it is done (at once if it was downloaded before).
 */
public class ApkDownloader {
    private final Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    public void download(String title, String url, String packageName) {
        // The package name fixes the file name, so one app always maps to one file and a finished
        // one is reused.
        String fileName = packageName + ".apk";
        if (DownloadUtils.isDownloadComplete(context, url, fileName)) {
            // This is the temp folder of the external cache, where the download is saved.
            DownloadProvider.install(context, new File(new File(context.getExternalCacheDir(), "temp"), fileName));
        } else {
            DownloadUtils.startDownload(context, url, fileName, false, true, false, null);
        }
    }
}
