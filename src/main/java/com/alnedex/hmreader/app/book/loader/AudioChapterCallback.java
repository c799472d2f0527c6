/*
 * Delivers the result of a single audio-chapter request to the view held weakly by a
 * ChapterContentLoader, in the order onPrepared, then onAudioChapter or onAudioChapterError, then
 * onCompleted; each call is skipped once the view has been collected.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.AudioChapter;

class AudioChapterCallback extends ActionCallback {

    final ChapterContentLoader presenter;
    final String bookId;

    AudioChapterCallback(ChapterContentLoader presenter, String bookId) {
        this.presenter = presenter;
        this.bookId = bookId;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().onPrepared();
        }
    }

    @Override
    public void onResponse(Object response) {
        deliverChapter((AudioChapter) response);
    }

    public void deliverChapter(AudioChapter chapter){
        if(chapter != null) {
            // Stamps the book id the request was made for onto the chapter; a null chapter skips
            // this but is still passed to the view.
            chapter.setBookId(bookId);
        }
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().onAudioChapter(chapter);
        }
    }

    @Override
    public void onFailure(IflyException iflyException) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().onAudioChapterError(iflyException);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().onCompleted();
        }
    }
}
