/*
 * Static helpers that queue downloads by inserting rows into a download content provider instead
 * of fetching data themselves. The audio helpers first ask DownloadManager whether the item is
 * finished or running and report that through DownloadCallback. Otherwise they save an
 * AudioDownloadRecord for the owning book or author and insert a row keyed by the media URL. The
 * APK helpers compare a row's total_bytes with the file size under temp in the external cache and
 * check whether the row is running. If neither holds, they delete the old row and file before
 * inserting a fresh request.
 */
package com.alnedex.hmreader.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ant.topnotifyview.TopNotifyView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.app.bean.Author;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.mine.download.DownloadCompleteHandler;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.AudioDownloadUris;
import com.alnedex.hmreader.common.download.DownloadConstants;
import com.alnedex.hmreader.common.store.ArticleManager;
import com.alnedex.hmreader.common.store.AudioDownloadRecordManager;

import java.io.File;

public class DownloadUtils {

    /**
     * The checks run in order: already downloaded, then downloading. Either one ends the call
     * after its callback, so onStartDownload fires only when a new row will be inserted. A null
     * callback is allowed.
     */
    public static void downloadChapterAudio(Book book, AudioChapter chapter, DownloadCallback callback) {
        if (DownloadManager.getInstance().isDownloaded(chapter)) {
            if (callback != null) {
                callback.onAlreadyDownloaded();
            }
            return;
        }
        if (DownloadManager.getInstance().isDownloading(chapter)) {
            if (callback != null) {
                callback.onDownloading();
            }
            return;
        }
        if (callback != null) {
            callback.onStartDownload();
        }
        // The record describes the owning book by title, author and cover, and it is saved before
        // the download row is inserted.
        AudioDownloadRecord record = new AudioDownloadRecord();
        record.setOuterId(chapter.getBookId());
        record.setOuterTitle(book.getName());
        record.setOuterSubtitle(book.getAuthor());
        record.setOuterThumb(book.getCoverUrl());
        record.setOuterType("book");
        record.setLastDownloadTime(System.currentTimeMillis());
        AudioDownloadRecordManager.getInstance().saveRecord(record);
        // _data is the target path from DownloadManager and uri is the source URL. The
        // notification and auto-open flags are off, and outer_sort and outer_item_id both take the
        // chapter id, so chapters sort by id.
        ContentValues values = new ContentValues();
        values.put("title", chapter.getName());
        values.put("_data", DownloadManager.getInstance().getChapterFilePath(chapter.getBookId(), chapter.getChapterId()));
        values.put("control", 0);
        values.put("uri", chapter.absoluteAudioUrl());
        values.put("duration", chapter.getDuration());
        values.put("thumbnail", book.absoluteCoverUrl());
        values.put("notification_when_downloading", 0);
        values.put("open_when_downloaded", 0);
        values.put("last_modified", System.currentTimeMillis());
        values.put("media_type", "audio");
        values.put("outer_type", "book");
        values.put("outer_id", book.getBookId());
        values.put("outer_sort", chapter.getChapterId());
        values.put("outer_item_id", chapter.getChapterId());
        // Inserting this row is what queues the download; the returned Uri is not checked.
        HMApp.getInstance().getContentResolver().insert(DownloadConstants.CONTENT_URI, values);
    }

    /**
     * Uses the same order of checks as downloadChapterAudio, but here the download row is inserted
     * before the article and the author record are saved.
     */
    public static void downloadArticleAudio(Author author, Article article, DownloadCallback callback) {
        if (DownloadManager.getInstance().isDownloaded(article)) {
            if (callback != null) {
                callback.onAlreadyDownloaded();
            }
            return;
        }
        if (DownloadManager.getInstance().isDownloading(article)) {
            if (callback != null) {
                callback.onDownloading();
            }
            return;
        }
        if (callback != null) {
            callback.onStartDownload();
        }
        ContentValues values = new ContentValues();
        values.put("title", article.getTitle());
        values.put("description", article.getAuthor());
        values.put("_data", DownloadManager.getInstance().getArticleFilePath(article.getArticleId()));
        values.put("duration", article.getAudioDuration());
        values.put("thumbnail", article.absoluteCoverUrl());
        values.put("control", 0);
        values.put("uri", article.absoluteAudioUrl());
        values.put("notification_when_downloading", 0);
        values.put("open_when_downloaded", 0);
        values.put("last_modified", System.currentTimeMillis());
        values.put("media_type", "audio");
        // Articles are grouped under their author and sorted by update time, while chapters sort
        // by chapter id.
        values.put("outer_type", "author");
        values.put("outer_id", article.getAuthorId());
        values.put("outer_sort", article.getUpdateTime());
        values.put("outer_item_id", article.getArticleId());
        HMApp.getInstance().getContentResolver().insert(DownloadConstants.CONTENT_URI, values);
        ArticleManager.getInstance().saveArticle(article);
        AudioDownloadRecord record = new AudioDownloadRecord();
        record.setOuterId(author.getAuthorId());
        record.setOuterTitle(author.getName());
        record.setOuterThumb(author.getIconUrl());
        record.setOuterType("author");
        record.setLastDownloadTime(System.currentTimeMillis());
        AudioDownloadRecordManager.getInstance().saveRecord(record);
    }

    /**
     * Outcome of an audio download request; when a callback is given, exactly one of these is
     * called per request.
     */
    public interface DownloadCallback {

        void onStartDownload();

        void onDownloading();

        void onAlreadyDownloaded();

    }

    /*
    ----------------------------------------apk下载----------------------------------------
     */

    public static boolean isDownloadComplete(Context context, String url, String fileName) {
        // A download counts as complete only when the provider has a row for this url and its
        // total_bytes equals the current file length. A missing file has length 0, so it matches
        // only a row that reports 0 bytes.
        File file = new File(context.getExternalCacheDir(), "temp");
        File apkFile = new File(file, fileName);

        boolean isComplete = false;
        long downloadTotalSize = 0;
        long apkSize = 0;
        Cursor cursor = context.getContentResolver().query(AudioDownloadUris.CONTENT_URI, null, "uri=?", new String[]{url}, null);
        if (cursor != null) {
            boolean hasDownload = cursor.getCount() > 0;
            if (hasDownload) {
                // If the url appears more than once, only the first matching row is read.
                cursor.moveToNext();
                downloadTotalSize = cursor.getLong(cursor.getColumnIndex("total_bytes"));
                apkSize = apkFile.length();
                isComplete = downloadTotalSize == apkSize;
            }
            cursor.close();
        }

        return isComplete;
    }

    /**
     * Maps the status of the first row for the url through DownloadConstants.isRunningStatus. A
     * missing row or any exception gives false, and the exception is logged.
     */
    private static boolean isDownloadRunning(Context context, String url) {
        boolean running = false;
        try {
            Cursor cursor = context.getContentResolver().query(DownloadConstants.CONTENT_URI, null, "uri=?", new String[]{url}, null);
            if (cursor != null && cursor.moveToNext()) {
                running = DownloadConstants.isRunningStatus(cursor.getInt(cursor.getColumnIndex("status")));
                cursor.close();
            }
        } catch (Exception e) {
            ExceptionHandler.logException(e.getClass().getName(), e);
        }
        return running;
    }

    /**
     * @param url                    下载链接
     * @param fileName               文件名
     * @param showRunningTip         是否显示下载中的提示信息
     * @param openWhenDownloaded     下载后是否打开
     * @param showNotification       是否显示通知栏
     * @param handleDownloadComplete 已下载完毕时的回调
     */
    public static void startDownload(Context context,
                                     String url, String fileName, boolean showRunningTip, boolean openWhenDownloaded,
                                     boolean showNotification, DownloadCompleteHandler handleDownloadComplete) {
        // Returns early only when both url and fileName are empty; if just one of them is empty,
        // the call still proceeds.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(fileName)) {
            return;
        }

        File file = new File(context.getExternalCacheDir(), "temp");
        File apkFile = new File(file, fileName);
        // Three outcomes: a complete file goes to the handler, a running download may show a tip,
        // and anything else is restarted from scratch.
        if (isDownloadComplete(context, url, fileName)) {
            //如果已经下载完毕
            if (handleDownloadComplete != null) {
                handleDownloadComplete.onDownloaded(apkFile);
            }
        } else {
            //如果未下载完，则判断是否在下载中，或者不在下载，重新下载
            boolean isDownloadRunning = isDownloadRunning(context, url);
            if (isDownloadRunning) {
                //正在下载中
                if (showRunningTip) {
                    showTopNotify(context, R.string.downloading_apk);
                }
            } else {
                //不在下载队列中，重新下载
                //删除数据库中原来的url
                context.getContentResolver().delete(DownloadConstants.CONTENT_URI, "uri=?", new String[]{url});
                if (apkFile.exists()) {
                    apkFile.delete();
                }

                final ContentValues values = new ContentValues();
                values.put("title", fileName);
                values.put("_data", apkFile.getAbsolutePath());
                values.put("control", 0);
                values.put("uri", url);
                if (showNotification) {
                    values.put("notification_when_downloading", 1);
                } else {
                    values.put("notification_when_downloading", 0);
                }
                values.put("last_modified", System.currentTimeMillis());
                if (openWhenDownloaded) {
                    values.put("open_when_downloaded", 1);
                } else {
                    values.put("open_when_downloaded", 0);
                }
                // Flags are stored as the integers 1 or 0, and visibility is always 0 for APK
                // downloads.
                values.put("visibility", 0);

                context.getContentResolver().insert(DownloadConstants.CONTENT_URI, values);
            }
        }
    }

    /**
     * The context is cast to Activity, so any other kind of Context throws ClassCastException.
     */
    public static void showTopNotify(Context context, int messageId) {
        TopNotifyView.a((Activity) context, context.getString(messageId)).a();
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
