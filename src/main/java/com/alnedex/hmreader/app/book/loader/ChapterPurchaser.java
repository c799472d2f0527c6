/*
 * Places chapter orders against the remote API and owns the view that its three reply callbacks
 * notify. Single orders go through ChapterBuyCallback with the book's auto-buy info, batch orders
 * through BatchChapterBuyCallback, and order queries through SingleChapterBuyCallback. The
 * callbacks call back into addBookToShelf after a reply.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.StatisticsReporter;

public class ChapterPurchaser {

    BookRemoteApi repository;

    /**
     * Read directly by the callbacks, which check it for null before each call.
     */
    OrderChapterCallback view;

    public ChapterPurchaser(OrderChapterCallback view) {
        this.repository = new BookRemoteApi();
        this.view = view;
    }

    /**
     * 购买章节
     */
    public void buyChapter(String bookId, String chapterId, String chargeMode, String userId, String channel) {
        // The same auto-buy info is passed to the callback, which may clear its first flag and
        // save it.
        AutoBuyInfo autoBuyInfo = AutoBuyInfoManager.getInstance().getInfoByBookId(bookId);
        // The send statistic is only reported when auto-buy is switched on, matching the return
        // statistic in the callback.
        if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue())) {
            try {
                if (TTSService.isRunning()) {
                    StatisticsReporter.playerSendAutoBuy(bookId, "1", chapterId, userId, channel);
                } else {
                    StatisticsReporter.wordsSendAutoBuy(bookId, "1", chapterId, userId, channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        repository.orderChapter(bookId, chapterId, new ChapterBuyCallback(this, autoBuyInfo, chapterId, bookId, chargeMode, userId, channel));
    }

    /**
     * 批量下载购买
     */
    public void buyChapters(String bookId, String startChapterId, int count, String chargeMode, String userId, String channel) {
        repository.orderChapters(bookId, startChapterId, count, new BatchChapterBuyCallback(this, startChapterId, count, bookId, chargeMode, userId, channel));
    }

    /**
     * Saves as visible the book ChargeManager currently holds, not one looked up by bookId; bookId
     * only decides whether anything is done. Any exception is printed and ignored.
     */
    public void addBookToShelf(String bookId) {
        try {
            boolean visible = BookManager.getInstance().isVisibleBook(bookId);
            if (!visible) {
                Book book = ChargeManager.getInstance().getBook();
                if (book != null) {
                    book.setVisibility(true);
                    BookManager.getInstance().saveBook(book);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅章节
     */
    public void subscribeChapter(String bookId, String chapterId, String chargeMode, String userId, String channel) {
        repository.queryChapterOrder(bookId, chapterId, new SingleChapterBuyCallback(this, chapterId, bookId, chargeMode, userId, channel));
    }
}
