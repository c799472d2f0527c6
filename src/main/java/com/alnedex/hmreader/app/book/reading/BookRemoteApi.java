/*
 * Wraps the reading screen's server calls and its offline chapter read. Most methods build one
 * Request with a method, a UrlConfig address, parameters and optionally a data node, a parser and
 * a cache value, then hand it to RequestManager, which reports to the given callback. loadChapter
 * picks the source: a downloaded or sliced local file, the content-store chapter endpoint, or the
 * plain chapter endpoint. Local files are read by ChapterLoadTask on a background thread,
 * decrypted with AesUtil and reported through the same callback calls as a request.
 */
package com.alnedex.hmreader.app.book.reading;

import android.os.AsyncTask;

import codec.util.encoding.ByteEncoder;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BookDetailInfo;
import com.alnedex.hmreader.app.bean.BookRecommendReturn;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.TextBooksRecommendedInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.book.parser.TextChapterInfoParser;
import com.alnedex.hmreader.app.book.parser.TextChapterOrderParser;
import com.alnedex.hmreader.app.book.parser.TextChapterPlainParser;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.parser.BookDetailParser;
import com.alnedex.hmreader.common.parser.BookParser2;
import com.alnedex.hmreader.common.parser.ChaptersChargeParser;
import com.alnedex.hmreader.common.util.AesUtil;
import com.alnedex.hmreader.common.util.ExceptionHandler;
import com.alnedex.hmreader.common.util.AppConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 处理获取需要的远程数据，并在适当的情况下缓存数据
 */

public class BookRemoteApi {
    private static final String TAG = BookRemoteApi.class.getName();

    public BookRemoteApi() {

    }

    /**
     * Sends the charge switch from AppConfig as "cs", as the catalog and plain chapter requests
     * also do, and passes 30 to the request's cache setting against 3600 for the catalog.
     */
    public void getBookDetail(String bookId, ActionCallback<BookDetailInfo> callback) {
        Request request = Request.newInstance()
                .get()
                .url(UrlConfig.getBookInfoUrl())
                .addParams("bookId", bookId)
                .addParams("cs", AppConfig.getConfig().getChargeSwitch())
                .parser(BookDetailParser.class)
                .cache(30)
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * isMigu changes both the address and the name of the id parameter: the id goes out as
     * "contentId" to the Migu catalog address and as "bookId" otherwise. It is added after the
     * builder chain but before enqueue.
     */
    public void getBookCatalog(String id, boolean isMigu, int pageNum, int pageSize, ActionCallback<List<TextChapterInfo>> callback) {
        String url = UrlConfig.getBookCatalogUrl();
        if (isMigu) {
            url = UrlConfig.getMiguCatalogUrl();
        }

        Request request = Request.newInstance()
                .get()
                .url(url)
                .dataNode("bookCatalog")
                .parser(TextChapterInfoParser.class)
                .addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .addParams("cs", AppConfig.getConfig().getChargeSwitch())
                .cache(3600)
                .callback(callback);
        if (!isMigu) {
            request.addParams("bookId", id);
        } else {
            request.addParams("contentId", id);
        }
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * Always asks for page 1 with 100 entries, and sets no parser or data node, unlike the
     * catalog.
     */
    public void getRecommendBooks(String categoryId, ActionCallback<BookRecommendReturn> callback) {
        Request request = Request.newInstance().get()
                .url(UrlConfig.getGuessYouLikeUrl())
                .addParams("firstCategoryId", categoryId)
                .addParams("pageNum", "1")
                .addParams("pageSize", "100")
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * Local files are checked by chapterIndex, while the network paths use chapterId; a downloaded
     * or sliced chapter is read locally whatever isContentBased says. contentId and orderUrl only
     * reach the content-store request.
     */
    public void loadChapter(String bookId, String contentId, int chapterId, boolean isContentBased, String orderUrl, int chapterIndex, ActionCallback<TextChapter> callback) {
        // 如果是离线文件，加载离线文件
        boolean isSliced = DownloadManager.getInstance().isChapterSliced(bookId, chapterIndex);
        if (DownloadManager.getInstance().isChapterDownloaded(bookId, chapterIndex) || isSliced) {
            loadChapterOffline(bookId, chapterIndex, callback);
        } else {
            // 如果是内容书城的书
            if (isContentBased) {
                loadChapterContent(bookId, contentId, chapterId, orderUrl, callback);
            } else {
                loadChapterOnline(bookId, chapterId, callback);
            }
        }
    }

    /**
     * The chapterId parameter receives the chapterIndex from loadChapter, and the task uses it
     * both for DownloadManager paths and as the chapter's id.
     */
    private void loadChapterOffline(String bookId, int chapterId, ActionCallback<TextChapter> callback) {
        new ChapterLoadTask(bookId, chapterId, callback).execute();
    }

    /**
     * Unlike the content-store path, this request carries no contentId or orderUrl and parses with
     * TextChapterPlainParser.
     */
    public void loadChapterOnline(String bookId, int chapterId, ActionCallback<TextChapter> callback) {
        Request request = Request.newInstance()
                .get()
                .url(UrlConfig.getBookChapterUrl())
                .addParams("bookId", bookId)
                .addParams("chapterId", chapterId)
                .addParams("cs", AppConfig.getConfig().getChargeSwitch())
                .dataNode("bookChapter")
                .parser(TextChapterPlainParser.class)
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    public void getBookList(int pageNum, int pageSize, ActionCallback<List<Book>> callback) {
        // Pages through the quick channel list with pageNum and pageSize, reading the "books" node
        // with BookParser2.
        Request request = Request.newInstance()
                .get()
                .url(UrlConfig.getQuickChannelBooksUrl())
                .addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .dataNode("books")
                .parser(BookParser2.class)
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * 订购指定书籍的某一章
     */
    public void orderChapter(String bookId, String startChapterId, ActionCallback<OrderChapterInfo> callback) {
        // Same POST and address as orderChapters and queryChapterOrder; sending count 1 is what
        // limits this order to one chapter.
        Logging.d("TTS_PAY", "订购章节 ： " + startChapterId);
        Request request = Request.newInstance()
                .post()
                .url(UrlConfig.getBookOrderUrl())
                .addParams("bookId", bookId)
                .addParams("startChapterId", startChapterId)
                .addParams("count", 1)
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * 订购指定书籍的从指定章开始count章
     */
    public void orderChapters(String bookId, String startChapterId, int count, ActionCallback<OrderChapterInfo> callback) {
        // count goes out as given; queryChapterOrder uses the same address with 0.
        Request request = Request.newInstance()
                .post()
                .url(UrlConfig.getBookOrderUrl())
                .addParams("bookId", bookId)
                .addParams("startChapterId", startChapterId)
                .addParams("count", count)
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    public void getChaptersCharge(String bookId, String startChapterId, int count, ActionCallback<ChaptersChargeInfo> callback) {
        // Asks for the charge of count chapters from startChapterId with a GET and
        // ChaptersChargeParser, at a different address from the order methods.
        Request request = Request.newInstance()
                .get()
                .url(UrlConfig.getChargeSumUrl())
                .addParams("bookId", bookId)
                .addParams("startChapterId", startChapterId)
                .addParams("count", count)
                .parser(ChaptersChargeParser.class)
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * 查询用户是否已经购买了某一章
     */
    public void queryChapterOrder(String bookId, String startChapterId, ActionCallback<OrderChapterInfo> callback) {
        // Uses the same POST and address as the order methods; count 0 is the only difference from
        // orderChapter, and the callback gets the same OrderChapterInfo type.
        Request request = Request.newInstance()
                .post()
                .url(UrlConfig.getBookOrderUrl())
                .addParams("bookId", bookId)
                .addParams("startChapterId", startChapterId)
                .addParams("count", 0)
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * 根据bookId获取推荐的书
     */
    public void getRecommendedTextBooks(String bookId, ActionCallback<TextBooksRecommendedInfo> callback) {
        // No parser or data node is set for this request.
        Request request = Request.newInstance()
                .get()
                .addParams("bookId", bookId)
                .url(UrlConfig.getRecommendUrl()).callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * 获取内容书城的章节
     * orderUrl 非空且不为 "download" 时，编码后作为参数一并提交
     */
    public void loadChapterContent(String bookId, String contentId, int chapterId, String orderUrl, ActionCallback<TextChapter> callback) {
        // Built in two statements so that orderUrl can be added conditionally before enqueue.
        Request request = Request.newInstance().get();
        request.url(UrlConfig.getOrderChapterInfoUrl())
                .addParams("bookId", bookId)
                .addParams("contentId", contentId)
                .addParams("chapterId", chapterId)
                .dataNode("bookChapter")
                .parser(TextChapterOrderParser.class)
                .callback(callback);

        // orderUrl is skipped when blank or equal to "download"; otherwise its UTF-8 bytes are
        // encoded with ByteEncoder.encode. Every Java runtime supports UTF-8, so the catch only
        // satisfies the checked exception; if it ran, the request would go without orderUrl.
        if (!StringUtils.isBlank(orderUrl) && !"download".equals(orderUrl)) {
            try {
                String urlEncode = ByteEncoder.encode(orderUrl.getBytes("UTF-8"));
                request.addParams("orderUrl", urlEncode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * Reads one chapter file from local storage in doInBackground and reports it on the main
     * thread; its fields are set once in the constructor.
     */
    private class ChapterLoadTask extends AsyncTask<Void, Void, TextChapter> {
        private String bookId;
        private int chapterId;
        private ActionCallback<TextChapter> callback;

        ChapterLoadTask(String bookId, int chapterId, ActionCallback<TextChapter> callback) {
            this.bookId = bookId;
            this.chapterId = chapterId;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            Logging.d(TAG, "从离线获取章节数据");
            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        /**
         * Missing and blank files are turned into exceptions so that every failure, including a
         * decrypt or parse error, goes through one catch that logs a BLANK_SCREEN exception with
         * the book and chapter ids and returns null.
         */
        @Override
        protected TextChapter doInBackground(Void... params) {
            String chapterFile = getOfflineChapterFile();
            TextChapter chapter = null;
            try {
                File file = new File(chapterFile);
                if (!file.exists()) {
                    throw new Exception("[BLANK_SCREEN]章节文件不存在 bookId = " + bookId + "chapterId = " + chapterId + "\n");
                }
                String text = FileUtils.readDataFromFile(chapterFile);
                if (StringUtils.isBlank(text)) {
                    throw new Exception("[BLANK_SCREEN]章节文件内容为空 bookId = " + bookId + "chapterId = " + chapterId + "\n");
                }
                String decryptedText = AesUtil.decrypt(text);
                Logging.d("AESUtil encrypt", "第" + chapterId + "章 content = " + decryptedText);
                chapter = new TextChapter(decryptedText);
                chapter.setBookId(bookId);
                chapter.setChapterId(chapterId);

                // The chapter name is the text between <title> and </title> in the chapter's HTML
                // form.
                String htmlText = chapter.htmlText();
                String title = StringUtils.substring(htmlText, "<title>", "</title>");
                chapter.setName(title);
            } catch (Exception e) {
                String msg = "[BLANK_SCREEN]阅读出现白屏 bookId = " + bookId + "chapterId = " + chapterId + "\n";
                ExceptionHandler.logException("BLANK_SCREEN", new Exception(msg, e));
                chapter = null;
            }
            return chapter;
        }

        /**
         * A null chapter becomes an IflyException with code "-3000" and the chapter_empty string;
         * onFinish follows either way, and nothing is called when callback is null.
         */
        @Override
        protected void onPostExecute(TextChapter chapter) {
            if (callback != null) {
                if (chapter != null) {
                    callback.onResponse(chapter);
                } else {
                    callback.onFailure(new IflyException("-3000", HMApp.getInstance().getString(R.string.chapter_empty)));
                }
                callback.onFinish();
            }
        }

        /**
         * A fully downloaded chapter wins; otherwise the sliced path is used, or its backup path
         * when the sliced file is missing. The backup's existence is not checked here, so a
         * missing backup shows up as the missing-file error in doInBackground.
         */
        private String getOfflineChapterFile() {
            String result;
            if (DownloadManager.getInstance().isChapterDownloaded(bookId, chapterId)) {
                result = DownloadManager.getInstance().getChapterPath(bookId, chapterId);
            } else {
                result = DownloadManager.getInstance().getSlicedChapterPath(bookId, chapterId);
                if (!new File(result).exists()) {
                    result = DownloadManager.getInstance().getSlicedChapterBackupPath(bookId, chapterId);
                }
            }
            return result;
        }
    }
}
