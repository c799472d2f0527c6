/*
 * Chooses between fetching a book's catalog from the server and reading it from the local chapter
 * store. A fetch happens when the network is up and either a reload is forced or the stored
 * chapter count trails the book's latest count; the result then flows through ChapterListCallback.
 * Otherwise the stored list is delivered straight to the view with the same onStart6,
 * onInfosLoaded, onFinish6 sequence.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.app.book.view.TextChapterInfoCallback;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.store.TextChapterManager;

import java.lang.ref.WeakReference;
import java.util.List;

//目录列表加载
public class ChapterListLoader {
    private BookRemoteApi service;
    WeakReference<TextChapterInfoCallback> viewRef;

    public ChapterListLoader(TextChapterInfoCallback view) {
        viewRef = new WeakReference<>(view);
        service = new BookRemoteApi();
    }

    /**
     * 自动加载目录
     */
    public void loadChaptersAuto(Book book) {
        boolean forceRefresh;
        // vt9 books always force a reload; others depend on the count check.
        if (book != null && book.isVt9Book()) {//如果是vt9的
            forceRefresh = true;
        } else {
            forceRefresh = false;
        }
        loadChapters(book, forceRefresh);
    }

    /**
     * 加载目录，不强制刷新
     */
    public void loadChaptersDefault(Book book) {
        loadChapters(book, false);
    }

    public void loadChapters(Book book, boolean forceReload) {
        // A null book does nothing and no view callback fires.
        if (book != null) {
            String bookId = book.getUseBookId();
            // Example: latest count 120 with 100 stored refreshes, 0 with 0 stored also refreshes,
            // and 100 with 100 stored does not.
            long count = TextChapterManager.getInstance().countTextChapters(book.getBookId());
            //两种情况会去刷新目录
            //1.服务端章节数为0，本地也为0
            //2.服务端章节数大于本地目录的数目
            final boolean refresh = (book.getLatestChapterCount() == 0 && count == 0) || book.getLatestChapterCount() > count;
            //检查书籍是否需要刷新数据
            if ((refresh || forceReload) && IflyHelper.isConnectNetwork(HMApp.getInstance())) {
                // Asks for up to 10000 entries in a single page, starting at page 1.
                service.getBookCatalog(bookId, book.isVt9Book(), 1, 10000, new ChapterListCallback(this, book));
            } else if (viewRef != null && viewRef.get() != null) {//加载的是本地缓存
            	// Reached when no fetch is made; if the view has been collected nothing happens at
            	// all. Offline, the stored list is served even if it is short or empty.
            	viewRef.get().onStart6();
                try {
                    List<TextChapterInfo> textChapterInfos = TextChapterManager.getInstance().queryTextChapterInfos(book.getBookId());
                    viewRef.get().onInfosLoaded(textChapterInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A store failure is reported through onError6, and onFinish6 still follows.
                    viewRef.get().onError6(IflyException.getException(e));
                }
                viewRef.get().onFinish6();

            }


        }
    }
}
