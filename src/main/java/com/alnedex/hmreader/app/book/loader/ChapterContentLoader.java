/*
 * Resolves the audio chapter at a position in a book for a weakly held view. If the local store
 * has any chapters for the book, it looks one up by index and offset and calls the view directly.
 * Otherwise it fetches the chapter through AudioChapterCallback, or reports an error at once when
 * there is no network.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.book.reading.AudioChapterApi;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.store.AudioChapterManager;

import java.lang.ref.WeakReference;

public class ChapterContentLoader {

    WeakReference<com.alnedex.hmreader.app.book.view.AudioChapterCallback> viewRef;

    private AudioChapterApi dataSource;

    public ChapterContentLoader(com.alnedex.hmreader.app.book.view.AudioChapterCallback view) {
        viewRef = new WeakReference<com.alnedex.hmreader.app.book.view.AudioChapterCallback>(view);
        dataSource = new AudioChapterApi();
    }

    public void loadChapter(String bookId, int fromIndex, float offset) {

        // 本地有
        long chapterCount = AudioChapterManager.getInstance().countChapters(bookId);
        // Any count above zero selects the local lookup, whatever the book's total chapter count.
        if (chapterCount > 0) {
            if (viewRef != null) {
                com.alnedex.hmreader.app.book.view.AudioChapterCallback callback = viewRef.get();
                if(callback != null) {
                    callback.onPrepared();
                    try {
                        AudioChapter chapter = AudioChapterManager.getInstance().findChapterByOffset(bookId, fromIndex, offset);
                        callback.onAudioChapter(chapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onAudioChapterError(IflyException.getException(e));
                    }
                    callback.onCompleted();
                }
            }
        } else {
            if (!IflyHelper.isConnectNetwork(HMApp.getInstance().getApplicationContext())) {
                // With nothing stored and no network, only onAudioChapterError is sent, without
                // onPrepared or onCompleted.
                IflyException iflyException = new IflyException("2004", "");
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onAudioChapterError(iflyException);
                }
            } else {
                // The position is sent as the text of the float sum: index 3 with offset 0.5 gives
                // "3.5", and index 3 with offset 0 gives "3.0".
                dataSource.fetchChapter(String.valueOf(fromIndex + offset), bookId, new AudioChapterCallback(this, bookId));
            }
        }
    }
}
