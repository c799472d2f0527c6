/*
 * Completes one chapter request made for ChapterCache. A parsed TextChapter is stamped with the
 * request's ids and index; if it has content it is written through the cache's WriteChapterTask
 * and added through cacheChapter, then every weakly held callback waiting under the same key in
 * pendingCallbacks is notified and the key is cleared. The raw JSON is checked for returnCode
 * 6004, or 6006 on a chapter whose stored fee type is "1"; unless the type is "download", either
 * yields an empty chapter with code 6004 for the direct callback. Failures go to the direct
 * callback and, when wrapping an exception, to the crash log.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.util.ExceptionHandler;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 章节回调
 *
 */
class ChapterLoadCallback extends ActionCallback {
    final ChapterCache loader;
    final String type;
    final String bookId;
    final String contentId;
    final int chapterId;
    /**
     * Direct receiver for this request: it gets raw-code chapters, failures, and the parsed result
     * only when the pending-list path throws.
     */
    final ChapterCache.ChapterCallback callback;
    final int chapterIndex;

    ChapterLoadCallback(ChapterCache loader, String type, String bookId, String contentId, int chapterId, ChapterCache.ChapterCallback callback,int chapterIndex) {
        this.loader = loader;
        this.type = type;
        this.bookId = bookId;
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.callback = callback;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void onResponse(Object object) {
        handleChapter((TextChapter) object);
    }

    /**
     * The empty body means the base onStart is not called.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onRawResponse(String rawData) {
        super.onRawResponse(rawData);
        try {
            JSONObject object = new JSONObject(rawData);
            String code = object.optString("returnCode");
            if (!"download".equals(type)) {
                if ("6004".equals(code)) {
                    // Empty chapter carrying only ids and the code; unlike the 6006 branch it gets
                    // no chapter index.
                    TextChapter textChapter = new TextChapter("");
                    textChapter.setBookId(bookId);
                    textChapter.setContentId(contentId);
                    textChapter.setCode(code);
                    textChapter.setChapterId(chapterId);
                    if (callback != null) {
                        callback.onLoaded(textChapter);

                    }
                } else if ("6006".equals(code)) {
                    TextChapter textChapter = new TextChapter("");
                    textChapter.setBookId(bookId);
                    textChapter.setChapterIndex(String.valueOf(chapterIndex));
                    textChapter.setContentId(contentId);
                    // The chapter is sent only when stored info exists and its fee type is "1",
                    // and then with code 6004; otherwise this branch sends nothing.
                    TextChapterInfo chapterInfo = TextChapterManager.getInstance().queryTextChapterInfo(bookId, chapterId);
                    textChapter.setChapterId(chapterId);
                    if (chapterInfo != null) {
                        if ("1".equals(chapterInfo.getFeeType())) {
                            textChapter.setCode("6004");
                            if (callback != null) {
                                callback.onLoaded(textChapter);

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse or store errors are only printed.
            e.printStackTrace();
        }

    }

    /**
     * 章节的处理
     */
    public void handleChapter(TextChapter textChapter) {
        // Overwrites whatever ids the parser set with those of the request, so waiting callbacks
        // see the chapter they asked for.
        textChapter.setChapterId(chapterId);
        textChapter.setContentId(contentId);
        textChapter.setBookId(bookId);
        textChapter.setChapterIndex(String.valueOf(chapterIndex));
        // Blank content skips both the write and cacheChapter, but the callbacks below are still
        // given the chapter.
        if (!StringUtils.isBlank(textChapter.content())) {
            // WriteChapterTask is an inner class of ChapterCache, hence the loader.new form.
            loader.new WriteChapterTask().execute(textChapter);
            //如果需要缓存,则加入缓存
            loader.cacheChapter(textChapter);
        }
        // The key is the plain concatenation of book id and chapter index, e.g. "12" + 3 gives
        // "123". It must match how pendingCallbacks was filled.
        String key = bookId + chapterIndex;
        try {
            // If no list exists for the key, iterating throws; the catch then falls back to the
            // single callback passed in. That fallback is skipped when callback is null.
            List<WeakReference<ChapterCache.ChapterCallback>> callbacks = loader.pendingCallbacks.get(key);
            for (WeakReference<ChapterCache.ChapterCallback> callback : callbacks) {
                ChapterCache.ChapterCallback pendingCallback = callback.get();
                if (pendingCallback != null) {
                    pendingCallback.onLoaded(textChapter);
                }
            }
            // Removed only after every waiting callback has run, so the entry does not outlive
            // this response.
            loader.pendingCallbacks.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
            textChapter.setContentId(contentId);
            textChapter.setBookId(bookId);
            textChapter.setChapterId(chapterId);
            if (callback != null) {
                callback.onLoaded(textChapter);
            }
        }
    }


    @Override
    public void onFailure(IflyException exception) {
        // With no network, an empty chapter flagged as a white screen is sent before onLoadError,
        // so the reader can show the network-error page. onLoadError follows in every case.
        if (callback != null) {
            if (!IflyHelper.isConnectNetwork(HMApp.getInstance())) {
                TextChapter textChapter = new TextChapter("");
                textChapter.setBookId(bookId);
                textChapter.setChapterId(chapterId);
                textChapter.setContentId(contentId);
                textChapter.setWhiteScreen(TextChapter.NETWORK_EXCEPTION_WHITE_SCREEN_TRUE);
                callback.onLoaded(textChapter);
            }
            callback.onLoadError(exception);
        }

        // Only failures wrapping an underlying exception are logged, labelled with bookId and
        // chapterId.
        if (exception != null && exception.getException() != null) {

            String extra = "[LOAD_CHAPTER_ERROR]加载信息错误 bookId = " + bookId +
                    "chapterId =" + chapterId + "\n";
            Exception carshException = new Exception(extra, exception.getException());
            ExceptionHandler.logException("LOAD_CHAPTER_ERROR", carshException);
        }
    }

    @Override
    public void onFinish() {
        // Only the base handling runs; no view or callback hears of the finish.
        super.onFinish();
    }


}
