/*
 * Fetches one chapter at a time from BookRemoteApi, and each request gets its own
 * ChapterOrderCallback. downloadChapter makes no request when DownloadManager reports the chapter
 * as stored or in progress. Otherwise it may first report auto-buy statistics. The callback writes
 * the latest returnCode into lastReturnCode, passes results or errors to the listener, and calls
 * back into addBookToShelf and cacheChapter, which encrypts and stores the text on a background
 * ChapterSaveTask.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.StatisticsReporter;

public class ChapterDownloader {

    /**
     * Return code from the most recent raw response parsed by any request of this instance; it
     * starts empty and is copied onto each handled chapter.
     */
    String lastReturnCode = "";

    /**
     * May be null; every use in the callback checks for null first.
     */
    OrderChapterCallback listener;

    BookRemoteApi orderService;

    public ChapterDownloader(OrderChapterCallback listener) {
        this.orderService = new BookRemoteApi();
        this.listener = listener;
    }

    /**
     * 下载章节
     */
    public void download(String bookId, String contentId, int chapterId, int chapterIndex) {
        // Source "download" makes the callback only cache the chapter and adjust its fee type,
        // with no listener notice, result statistics or shelving.
        downloadChapter(bookId, contentId, chapterId, "download", "",
                "", "", chapterIndex);
    }

    public void downloadChapter(final String bookId, final String contentId,
                                final int chapterId, final String source,
                                final String channel, final String channelExtra,
                                final String channelExtra2, final int chapterIndex) {
        boolean isLocalChapter = DownloadManager.getInstance().isChapterDownloaded(bookId, chapterIndex);
        boolean isDownloadChapter = DownloadManager.getInstance().isDownloading(bookId, chapterIndex);
        // Already stored or in progress: no request is made and no callback runs, so the listener
        // hears nothing.
        if (isDownloadChapter || isLocalChapter) {
            return;
        }
        //获取当前书籍自动购买开关信息
        final AutoBuyInfo autoBuyInfo = AutoBuyInfoManager.getInstance().getInfoByBookId(bookId);
        // Auto-buy send statistics go out only when the switch value is "1", to the player report
        // while TTS runs and to the words report otherwise; a reporting failure is printed and the
        // request still goes out.
        if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue())) {
            try {
                if (TTSService.isRunning()) {
                    StatisticsReporter.playerSendAutoBuy(bookId, "2", chapterId + "", channelExtra, channelExtra2);
                } else {
                    StatisticsReporter.wordsSendAutoBuy(bookId, "2", chapterId + "", channelExtra, channelExtra2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        orderService.loadChapterContent(bookId, contentId, chapterId, source,
                new ChapterOrderCallback(this, chapterId, bookId, contentId, chapterIndex, autoBuyInfo, source, channel, channelExtra, channelExtra2));
    }//end method

    public void addBookToShelf(String bookId) {
        try {
            BookManager bookManager = BookManager.getInstance();
            boolean isVisibleBook = bookManager.isVisibleBook(bookId);
            if (!isVisibleBook) {
                // The book comes from ChargeManager's current book, not from bookId, which is only
                // used for the visibility check; any exception is ignored.
                Book book = ChargeManager.getInstance().getBook();
                if (book != null) {
                    book.setVisibility(true);
                    bookManager.saveBook(book);
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    public void cacheChapter(String bookId, TextChapter textChapter) {
        // Returns at once; the disk write happens on the AsyncTask's background thread.
        ChapterSaveTask saveTask = new ChapterSaveTask(this, textChapter, bookId);
        saveTask.execute();
    }

}//end class
