/*
 * Confirm button of the purchase screen: clears ChargeManager's dialogShowing flag, starts the
 * purchase that matches the activity's state, reports the payment action and closes the activity.
 * In vt9Mode the single chapter is downloaded through ChapterDownloader with its index. Otherwise
 * a single text chapter, or else a chapter range from chargeInfo, is bought or subscribed
 * according to its charge mode.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.app.book.loader.ChapterDownloader;
import com.alnedex.hmreader.app.book.loader.ChapterPurchaser;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.widget.DebouncedClickListener;

class BuyConfirmClickListener extends DebouncedClickListener {

    final BuyActivity activity;

    BuyConfirmClickListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ChargeManager.getInstance().dialogShowing = false;
        // Any exception from the purchase branch is printed and swallowed, so the report and
        // finish below still run.
        try {
            if (activity.vt9Mode) {
                TextChapterManager chapterManager = TextChapterManager.getInstance();
                // The chapter index is looked up by book and chapter id and passed along with the
                // order URL, charge mode, count and price.
                int index = chapterManager.getChapterIndex2(activity.bookId, activity.textChapter.getChapterId());
                ChapterDownloader downloader = new ChapterDownloader(ChargeManager.getInstance()
                        .getListener());
                downloader.downloadChapter(activity.bookId, ChargeManager.getInstance().getBook().getContentId(), activity.textChapter.getChapterId(),
                        activity.textChapter.getOrderUrl(), activity.chargeMode,
                        activity.chapterCount, activity.price, index);
            } else {
                // textChapter takes precedence over chargeInfo, and a charge mode other than "1"
                // or "2" starts nothing.
                if (activity.textChapter != null) {
                    // Mode "1" buys the chapter and mode "2" subscribes to it; the + "" passes the
                    // chapter id as a String.
                    if ("1".equals(activity.textChapter.getChargeMode())) {
                        ChapterPurchaser purchaser = new ChapterPurchaser(
                                ChargeManager.getInstance().getListener());
                        purchaser.buyChapter(activity.bookId, activity.textChapter.getChapterId() + "",
                                activity.chargeMode, activity.chapterCount, activity.price);
                    } else if ("2".equals(activity.textChapter.getChargeMode())) {
                        ChapterPurchaser purchaser = new ChapterPurchaser(
                                ChargeManager.getInstance().getListener());
                        purchaser.subscribeChapter(activity.bookId, activity.textChapter.getChapterId() + "",
                                activity.chargeMode, activity.chapterCount, activity.price);
                    }
                } else if (activity.chargeInfo != null) {
                    if ("1".equals(activity.chargeInfo.getChargeMode())) {
                        ChapterPurchaser purchaser = new ChapterPurchaser(
                                ChargeManager.getInstance().getListener());
                        // Unlike the single-chapter case, mode "1" buys activity.count chapters
                        // from startChapterId; mode "2" subscribes from that chapter without a
                        // count.
                        purchaser.buyChapters(activity.bookId, activity.startChapterId + "", activity.count, activity.chargeMode,
                                activity.chapterCount, activity.price);
                    } else if ("2".equals(activity.chargeInfo.getChargeMode())) {
                        ChapterPurchaser purchaser = new ChapterPurchaser(
                                ChargeManager.getInstance().getListener());
                        purchaser.subscribeChapter(activity.bookId, activity.startChapterId + "",
                                activity.chargeMode, activity.chapterCount, activity.price);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reported in its own try, so a reporting failure still lets the activity finish.
        try {
            activity.reportPayment(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();

    }

}
