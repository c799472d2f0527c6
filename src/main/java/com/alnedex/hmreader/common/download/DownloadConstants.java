package com.alnedex.hmreader.common.download;

import android.net.Uri;

/**
 * The download store (DownloadProvider): every row, queued to finished. Status codes as in the
 * platform's downloads provider: 190 pending, 192 running, 193 paused, 2xx done, 4xx/5xx failed;
 * control 0 runs a row and 1 pauses it.
 */
public class DownloadConstants {
    public static final Uri CONTENT_URI = Uri.parse("content://" + DownloadProvider.AUTHORITY + "/downloads");
    /**
     * This is the same table as CONTENT_URI; offline and audio downloads share it.
     */
    public static final Uri OFFLINE_DOWNLOAD_URI = CONTENT_URI;

    public static boolean isStatusCompleted(int status) {
        // Any 2xx counts as done, not only 200.
        return status >= 200 && status < 300;
    }

    public static boolean isStatusWaiting(int status) {
        return status == DownloadProvider.STATUS_PENDING;
    }

    public static boolean isStatusPaused(int status) {
        return status == DownloadProvider.STATUS_PAUSED;
    }

    public static boolean isStatusFailed(int status) {
        // 4xx and 5xx, including the provider's own 495 for I/O errors.
        return status >= 400 && status < 600;
    }

    /**
     * A paused row (193) is not running.
     */
    public static boolean isRunningStatus(int status) {
        return status == DownloadProvider.STATUS_PENDING || status == DownloadProvider.STATUS_RUNNING;
    }
}
