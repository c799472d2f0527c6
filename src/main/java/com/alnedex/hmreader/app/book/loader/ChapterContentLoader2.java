/*
 * Starts a chapter-content request through BookRemoteApi, reading the book URL and content id from
 * the weakly held TextChapterCallback and binding them, with the call's arguments, into a
 * ChapterContentCallback.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.AdditionCallback;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.app.book.view.TextChapterCallback;

import java.lang.ref.WeakReference;

/**
 * 用于章节的获取
 */
@Deprecated
public class ChapterContentLoader2 {
    private BookRemoteApi service;
    WeakReference<TextChapterCallback> viewRef;

    public ChapterContentLoader2(TextChapterCallback view) {
        this.viewRef = new WeakReference<>(view);
        service = new BookRemoteApi();
    }

    /**
     * 加载章节内容
     * @param chapterId  章节id
     * @param vt9 是否vt9
     * @param type 缓存的话传入download
     * @param chapterIndex 章节index
     */
    public void loadChapterContent(int chapterId, boolean vt9, boolean addCode, String type, int chapterIndex) {
        // Same as the full overload with no AdditionCallback.
        loadChapterContent(chapterId, vt9, addCode, type, chapterIndex, null);
    }

    public void loadChapterContent(int chapterId, boolean vt9, boolean addCode, String type, int chapterIndex, AdditionCallback<TextChapter> callback) {
        // Precondition: the view must still be reachable, since get() is used directly; getUrl()
        // serves as the book id and getContentId() as the content id.
        String bookId = viewRef.get().getUrl();
        String vt9BookId = viewRef.get().getContentId();
        // addCode goes both to the service and, as useContentId, to the callback.
        service.loadChapter(bookId, vt9BookId, chapterId, addCode, type, chapterIndex,
                new ChapterContentCallback(this, vt9, vt9BookId, bookId, chapterId, chapterIndex, callback, type, addCode));
    }
}
