/*
 * Handles the server reply to a batch chapter order. Start and finish events are relayed to the
 * purchaser's view. A reply is shown to the view first; then a purchase record is saved per
 * chapter, a success statistic is sent through the player or words reporter depending on whether
 * TTSService runs, and the book is put on the shelf. A failure is shown to the view and reported
 * with the exception's code.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.StatisticsReporter;

class BatchChapterBuyCallback extends ActionCallback<OrderChapterInfo> {

    final ChapterPurchaser purchaser;

    /**
     * Must parse as an int; otherwise no records, statistics or shelf change follow a reply.
     */
    final String startChapterId;

    final int count;

    final String bookId;

    final String chargeMode;

    final String userId;

    final String channel;

    BatchChapterBuyCallback(ChapterPurchaser purchaser, String startChapterId, int count, String bookId, String chargeMode, String userId, String channel) {
        this.purchaser = purchaser;
        this.startChapterId = startChapterId;
        this.count = count;
        this.bookId = bookId;
        this.chargeMode = chargeMode;
        this.userId = userId;
        this.channel = channel;
    }

    @Override
    public void onResponse(OrderChapterInfo object) {
        handleBatchOrderResult((OrderChapterInfo) object);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (purchaser.view != null) {
            purchaser.view.onOrderStart();
        }
    }

    /**
     * The view is told even when the start id is not numeric.
     */
    public void handleBatchOrderResult(OrderChapterInfo object) {
        if (purchaser.view != null) {
            purchaser.view.onOrderChapter(object);
        }
        int index = -1;
        try {
            index = Integer.parseInt(startChapterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (index != -1) {
            // The count chapters from the start id get records. For example, start 5 with count
            // 10 records chapters 5 to 14.
            for (int i = index; i < index + count; i++) {
                PurchaseRecordInfo info = new PurchaseRecordInfo();
                // Records take the user id from preferences, not the userId field, which only goes
                // to statistics.
                info.setUserId(PreferenceUtils.getInstance().getString("app_user_id"));
                info.setBookId(bookId);
                info.setChapterId(i + "");
                PurchaseRecordManager.getInstance().savePurchaseRecord(info);
            }

            // Statistics errors are printed and swallowed, so the shelf update below still runs.
            try {
                if (TTSService.isRunning()) {
                    // "0000" is passed as the result code on success; failures pass the
                    // exception's code instead.
                    StatisticsReporter.playerBuyResult(bookId, "1", chargeMode, userId, channel, "0000");
                } else {
                    StatisticsReporter.wordsBuyResult(bookId, "1", chargeMode, userId, channel, "0000");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses the purchaser's shared shelf logic, the same one the single-chapter replies
            // use.
            purchaser.addBookToShelf(bookId);
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if (purchaser.view != null) {
            purchaser.view.onOrderError(exception);
        }

        try {
            if (TTSService.isRunning()) {
                StatisticsReporter.playerBuyResult(bookId, "1", chargeMode, userId, channel, exception.getCode());
            } else {
                StatisticsReporter.wordsBuyResult(bookId, "1", chargeMode, userId, channel, exception.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (purchaser.view != null) {
            purchaser.view.onOrderFinish();
        }
    }
}
