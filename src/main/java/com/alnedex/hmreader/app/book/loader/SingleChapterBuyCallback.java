/*
 * Handles the reply to a chapter order query from ChapterPurchaser.subscribeChapter. Start, finish
 * and failure are relayed to the view when one is set. A reply is stamped with its ids and shown,
 * then the book is shelved, a purchase record saved and a success statistic sent; the shelf and
 * statistics steps run whether or not a view exists.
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

class SingleChapterBuyCallback extends ActionCallback<OrderChapterInfo> {

    final ChapterPurchaser purchaser;

    final String chapterId;

    final String bookId;

    final String chargeMode;

    final String userId;

    final String channel;

    SingleChapterBuyCallback(ChapterPurchaser purchaser, String chapterId, String bookId, String chargeMode, String userId, String channel) {
        this.purchaser = purchaser;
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

    /**
     * A null reply still reaches the view, shelves the book and reports success, but saves no
     * purchase record.
     */
    public void handleOrderResult(OrderChapterInfo object) {
        if (object != null) {
            object.setChapterId(chapterId);
            object.setBookId(bookId);
        }
        if (purchaser.view != null) {
            purchaser.view.onOrderChapter(object);
        }
        purchaser.addBookToShelf(bookId);

        // Unlike ChapterBuyCallback, any non-null reply counts as bought; the ordered chapters
        // value is not checked.
        if (object != null) {
            PurchaseRecordInfo info = new PurchaseRecordInfo();
            // The record's user comes from preferences; the userId field is only used for
            // statistics.
            info.setUserId(PreferenceUtils.getInstance().getString("app_user_id"));
            info.setBookId(bookId);
            info.setChapterId(chapterId);
            PurchaseRecordManager.getInstance().savePurchaseRecord(info);
        }

        // Reported as success with "0000" on every reply.
        try {
            if (TTSService.isRunning()) {
                StatisticsReporter.playerBuyResult(bookId, "1", chargeMode, userId, channel, "0000");
            } else {
                StatisticsReporter.wordsBuyResult(bookId, "1", chargeMode, userId, channel, "0000");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if (purchaser.view != null) {
            purchaser.view.onOrderError(exception);
        }

        // Failure statistics carry the exception's code instead of "0000"; reporting errors are
        // printed and ignored.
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
