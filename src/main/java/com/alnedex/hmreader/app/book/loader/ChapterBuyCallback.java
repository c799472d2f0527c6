/*
 * Handles the server reply to a single chapter order placed by ChapterPurchaser.buyChapter. Start
 * and finish are relayed to the view. A reply is stamped with the chapter and book ids, the book
 * goes on the shelf and the view is told. Only when the reply reports ordered chapters as "1" is a
 * purchase record saved and a success statistic sent, plus an auto-buy return statistic when the
 * book's auto-buy switch is "1". Failures report the same statistics with the exception's code.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.StatisticsReporter;

class ChapterBuyCallback extends ActionCallback<OrderChapterInfo> {

    final ChapterPurchaser purchaser;

    /**
     * May be null when the book has no auto-buy settings; every use checks for that.
     */
    final AutoBuyInfo autoBuyInfo;

    final String chapterId;

    final String bookId;

    final String chargeMode;

    final String userId;

    final String channel;

    ChapterBuyCallback(ChapterPurchaser purchaser, AutoBuyInfo autoBuyInfo, String chapterId, String bookId, String chargeMode, String userId, String channel) {
        this.purchaser = purchaser;
        this.autoBuyInfo = autoBuyInfo;
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.chargeMode = chargeMode;
        this.userId = userId;
        this.channel = channel;
    }

    @Override
    public void onResponse(OrderChapterInfo object) {
        handleOrderResult((OrderChapterInfo) object);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (purchaser.view != null) {
            purchaser.view.onOrderStart();
        }
    }

    public void handleOrderResult(OrderChapterInfo object) {
        Logging.d("TTS_PAY", "购买章节");
        // All reply handling, including the shelf update and purchase record, is skipped when the
        // purchaser has no view.
        if (purchaser.view != null) {
            // Clears the first-purchase flag once and persists it, so later orders see it as
            // false.
            if (autoBuyInfo != null && autoBuyInfo.getFirst()) {
                autoBuyInfo.setFirst(false);
                AutoBuyInfoManager.getInstance().saveInfo(autoBuyInfo);
            }
            // Ids are set before the view sees the object so it can tell which chapter was bought.
            object.setChapterId(chapterId);
            object.setBookId(bookId);
            purchaser.addBookToShelf(bookId);
            purchaser.view.onOrderChapter(object);

            // For example, a reply with ordered chapters "0" still shows in the view and shelves
            // the book, but saves no record and sends no statistics.
            if (object != null && "1".equals(object.getOrderedChapters())) {
                PurchaseRecordInfo info = new PurchaseRecordInfo();
                info.setUserId(PreferenceUtils.getInstance().getString("app_user_id"));
                info.setBookId(bookId);
                info.setChapterId(chapterId);
                PurchaseRecordManager.getInstance().savePurchaseRecord(info);

                // Reporting errors are printed and swallowed so the auto-buy report below still
                // runs.
                try {
                    if (TTSService.isRunning()) {
                        StatisticsReporter.playerBuyResult(bookId, "1", chargeMode, userId, channel, "0000");
                    } else {
                        StatisticsReporter.wordsBuyResult(bookId, "1", chargeMode, userId, channel, "0000");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Auto-buy statistics pair with the send statistic that buyChapter emits under the
                // same switch check.
                if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue())) {
                    try {
                        if (TTSService.isRunning()) {
                            StatisticsReporter.playerReturnAutoBuy(bookId, "1", chapterId, userId, channel, "0000");
                        } else {
                            StatisticsReporter.wordsReturnAutoBuy(bookId, "1", chapterId + "", userId, channel, "0000");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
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

        // Failures report the auto-buy return too, under the same switch condition as success.
        if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue())) {
            try {
                if (TTSService.isRunning()) {
                    StatisticsReporter.playerReturnAutoBuy(bookId, "1", chapterId, userId, channel, exception.getCode());
                } else {
                    StatisticsReporter.wordsReturnAutoBuy(bookId, "1", chapterId + "", userId, channel, exception.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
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
