/*
 * Serves the font list either from a file at http/font.json under the external cache directory or
 * from the server. loadFontList reads the file when it was modified within the last 15 minutes and
 * otherwise enqueues a remote request. The remote path does not write the file; only cacheFontList
 * writes it, and only once it is stale.
 */
package com.alnedex.hmreader.app.book.reading;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.LocalFileManager;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.FileUtils;
import com.alnedex.hmreader.app.bean.Font;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 字体列表缓存类
 */

public class FontListCache {

    public void loadFontList(ActionCallback<List<Font>> callback) {
        boolean isCacheValid = false;
        String fontFile = getFontCacheFile();
        File file = new File(fontFile);
        long fileLastModify = file.lastModified();
        // A missing file has lastModified 0, so the difference is far above 15 * 60 * 1000 =
        // 900000 ms and the list is fetched remotely.
        if (System.currentTimeMillis() - fileLastModify <= 15 * 60 * 1000) {//缓存15分钟
            isCacheValid = true;
        }

        if (!isCacheValid) {
            fetchFontListRemote(callback);
        } else {
            loadFontListFromCache(callback);
        }
    }

    private void fetchFontListRemote(ActionCallback<List<Font>> callback) {
        ActionCallback<List<Font>> innerCallback = callback;
        Request request = Request.newInstance().get()
                .url(UrlConfig.getFontsUrl())
                .dataNode("fonts")
                .cache(60 * 60)
                .callback(innerCallback);
        RequestManager.getInstance().enqueue(request);
    }

    private void loadFontListFromCache(ActionCallback<List<Font>> callback) {
        LocalFileManager.newInstance()
                .node("fonts")
                .file(getFontCacheFile())
                .callback(callback);
    }

    /**
     * Writing only a stale file means a fresh cache is kept for its full 15 minutes even when
     * newer JSON is passed in; write errors are printed and dropped.
     */
    public void cacheFontList(String json) {
        boolean isCacheValid = false;
        String fontFile = getFontCacheFile();
        File file = new File(fontFile);
        long fileLastModify = file.lastModified();
        if (System.currentTimeMillis() - fileLastModify <= 15 * 60 * 1000) {//缓存15分钟
            isCacheValid = true;
        }

        if (!isCacheValid) {
            try {
                FileUtils.writeDataToFile(fontFile, json);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the http directory on demand, so callers need not prepare it.
     */
    private static String getFontCacheFile() {
        File cachePath = new File(HMApp.getInstance().getExternalCacheDir(), "http");
        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }
        File file = new File(cachePath, "font.json");
        return file.getAbsolutePath();
    }
}
