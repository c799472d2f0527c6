/*
 * Handles one chapter-content request made by ChapterContentLoader2. A parsed TextChapter is
 * stamped with the request's ids and index, shown to the weakly held TextChapterCallback, cached
 * in the background by ChapterCacheTask, and then passed to an optional AdditionCallback. The raw
 * JSON is also inspected: unless the type is "download", returnCode 6004, or 6006 for a chapter
 * whose stored fee type is "1", yields an empty chapter carrying code 6004 for the view. Start and
 * finish reach the view only when vt9 is set, while chapter, error and raw-code events reach it
 * regardless.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.callback.AdditionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.book.view.TextChapterCallback;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.util.ExceptionHandler;

import org.json.JSONObject;

class ChapterContentCallback extends ActionCallback {

    final ChapterContentLoader2 loader;
    final boolean vt9;
    final String contentId;
    final String bookId;
    final int chapterId;
    final int chapterIndex;
    /**
     * Optional extra receiver of the finished chapter; may be null, and gets the chapter only
     * after the view and the cache task.
     */
    final AdditionCallback callback;
    final String type;
    /**
     * Set from the loader's addCode flag; in the 6004 branch it chooses whether contentId or
     * bookId becomes the chapter's book id.
     */
    final boolean useContentId;

    ChapterContentCallback(ChapterContentLoader2 loader, boolean vt9, String contentId, String bookId, int chapterId, int chapterIndex, AdditionCallback callback, String type, boolean useContentId) {
        this.loader = loader;
        this.vt9 = vt9;
        this.contentId = contentId;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        this.callback = callback;
        this.type = type;
        this.useContentId = useContentId;
    }

    @Override
    public void onResponse(Object object) {
        handleChapterContent((TextChapter) object);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (vt9) {
            if (loader.viewRef != null) {
                TextChapterCallback callback = loader.viewRef.get();
                if (callback != null) {
                    callback.onStart();
                }
            }
        }
    }

    public void handleChapterContent(TextChapter textChapter) {
        // A null chapter produces no callbacks at all, the AdditionCallback included.
        if (textChapter != null) {
            textChapter.setContentId(contentId);
            textChapter.setBookId(bookId);
            textChapter.setChapterId(chapterId);
            // The index is stored as a string, e.g. chapterIndex 7 becomes "7".
            textChapter.setChapterIndex(String.valueOf(chapterIndex));

            if (loader.viewRef != null) {
                TextChapterCallback callback = loader.viewRef.get();
                if (callback != null) {
                    callback.onChapter(textChapter);
                }
            }
            //章节的缓存处理
            new ChapterCacheTask(this, textChapter).execute();

            if(callback != null){
                callback.callback(textChapter);
            }
        }
    }

    @Override
    public void onRawResponse(String rawData) {
        super.onRawResponse(rawData);
        try {
            JSONObject object = new JSONObject(rawData);
            String code = object.optString("returnCode");
            if (!"download".equals(type)) {
                if ("6004".equals(code)) {
                    // This empty chapter carries only a book id, chapter id and the code; no
                    // content id or index is set on it.
                    TextChapter textChapter = new TextChapter("");
                    if (textChapter != null) {
                        if (useContentId) {
                            textChapter.setBookId(contentId);
                        } else {
                            textChapter.setBookId(bookId);
                        }
                        textChapter.setCode(code);
                        textChapter.setChapterId(chapterId);
                        if (loader.viewRef != null) {
                            TextChapterCallback callback = loader.viewRef.get();
                            if (callback != null) {
                                callback.onChapter(textChapter);
                            }
                        }
                    }
                } else if ("6006".equals(code)) {
                    // Unlike the 6004 branch, this chapter gets contentId, bookId and index; it is
                    // sent only if stored chapter info exists and its fee type is "1", and then
                    // with code 6004. Otherwise this branch sends nothing.
                    TextChapter textChapter = new TextChapter("");
                    textChapter.setContentId(contentId);
                    textChapter.setBookId(bookId);
                    textChapter.setChapterIndex(String.valueOf(chapterIndex));
                    TextChapterInfo chapterInfo = TextChapterManager.getInstance().queryTextChapterInfo(bookId, chapterId);
                    textChapter.setChapterId(chapterId);
                    if (chapterInfo != null) {
                        if ("1".equals(chapterInfo.getFeeType())) {
                            textChapter.setCode("6004");
                            if (loader.viewRef != null) {
                                TextChapterCallback callback = loader.viewRef.get();
                                if (callback != null) {
                                    callback.onChapter(textChapter);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or store errors are only printed here.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if (loader.viewRef != null) {
            TextChapterCallback callback = loader.viewRef.get();
            if (callback != null) {
                callback.onError(exception);
            }
        }
        // Only failures wrapping an underlying exception are logged; the view is told of the
        // failure in either case.
        if (exception != null && exception.getException() != null) {

            String extra = "[LOAD_CHAPTER_ERROR]加载信息错误 bookId = " + bookId +
                    "chapterId =" + chapterIndex + "\n";
            Exception carshException = new Exception(extra, exception.getException());
            ExceptionHandler.logException("LOAD_CHAPTER_ERROR", carshException);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (vt9) {
            if (loader.viewRef != null) {
                TextChapterCallback callback = loader.viewRef.get();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }
    }

}
