package com.alnedex.hmreader.common.download;

import android.net.Uri;

import com.alnedex.hmreader.common.store.PurchaseRecordManager;

import java.io.File;

/**
 * Chapter state for the catalogs (saved offline, bought) and the folder of downloaded font files.
 */
public class DownloadHelper {
    /**
     * Created lazily; getInstance is synchronized so that only one instance is made.
     */
    private static DownloadHelper instance;

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /** The chapter's text is on disk, as a shelf book's file or as a temp file. */
    public boolean isDownloaded(String bookId, int chapterIndex) {
        DownloadManager manager = DownloadManager.getInstance();
        return manager.isChapterDownloaded(bookId, chapterIndex) || manager.isChapterCached(bookId, chapterIndex);
    }

    public boolean isPurchased(String bookId, int chapterIndex) {
        // Purchase records key a chapter by its index written as a string.
        return PurchaseRecordManager.getInstance().queryPurchaseRecord(bookId, String.valueOf(chapterIndex)) != null;
    }

    public File getDownloadDir() {
        File dir = new File(DownloadManager.getInstance().getRootDir() + "/readApp/download/font");
        // Created on every call. A failed mkdirs is not checked, so it shows only when a file is
        // written.
        dir.mkdirs();
        return dir;
    }

    /** The last path segment of the url, e.g. "http://host/fonts/kai.ttf?v=2" gives "kai.ttf". */
    public String getFileName(String url) {
        // Returns null for a url with no path segments.
        return Uri.parse(url).getLastPathSegment();
    }
}
