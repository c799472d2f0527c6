package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.download.ChapterDownloader;

/**
 * Opens the book's chapter list, where a chapter can be picked; or downloads the whole book through the
 * reader's download sheet.
 */
public class DownloadHelper {

    public static void start(Context context, Book book) {
        TextCatalogAndBookmarkActivity.start(context, book);
    }

    /**
     * The download sheet for the book from its first chapter, on this screen. Its purchase check runs as in the
     * reader; the download it then asks for (next 50 or the rest) is started here, while the sheet is shown.
     */
    public static void download(Context context, final Book book) {
        final DialogFragment sheet = BaseDownloadFragment.newInstance(book, 1, 10000);
        IntentFilter filter = new IntentFilter("com.alnedex.hmread.DOWNLOAD_NEXT_50");
        filter.addAction("com.alnedex.hmread.DOWNLOAD_REST");
        // Registered before the sheet is shown, so a choice made right away is not missed. The
        // receiver removes itself on the first broadcast of either action.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                // If the sheet is no longer added, the broadcast still uses up the receiver, but
                // nothing is downloaded.
                if (sheet.isAdded()) {
                    sheet.dismiss();
                    // Example: with 120 chapters, "next 50" downloads 1–50 and "rest" downloads
                    // 1–120. With 30 chapters, "next 50" downloads 1–30.
                    int count = book.getLatestChapterCount();
                    if ("com.alnedex.hmread.DOWNLOAD_NEXT_50".equals(intent.getAction())) {
                        count = Math.min(50, count);
                    }
                    ChapterDownloader.downloadChapters(book.getBookId(), 1, count, null);
                }
            }
        }, filter);
        // The context must be a FragmentActivity; any other context throws ClassCastException
        // here.
        sheet.show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }
}
