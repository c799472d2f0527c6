package com.alnedex.hmreader.common.download;

import android.net.Uri;

/**
 * The finished rows of the download store (status 200): the downloaded audio and files.
 */
public class AudioDownloadUris {
    /**
     * DownloadProvider adds status=200 to every query under this path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DownloadProvider.AUTHORITY + "/audio");
}
