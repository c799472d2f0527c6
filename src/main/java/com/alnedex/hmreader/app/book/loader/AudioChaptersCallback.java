/*
 * Handles the network response for a catalog requested by AudioChapterLoader. It tags each chapter
 * with the book's id and saves the list to the local store, so later loads can be answered
 * locally. It then passes the list to the loader's weakly held view, along with start, error and
 * finish notifications.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.store.AudioChapterManager;

import java.util.List;

class AudioChaptersCallback extends ActionCallback {

    final AudioChapterLoader presenter;
    final Book book;

    AudioChaptersCallback(AudioChapterLoader presenter, Book book) {
        this.presenter = presenter;
        this.book = book;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(presenter.viewRef != null && presenter.viewRef.get() != null){
            presenter.viewRef.get().onChapterListStart();
        }
    }

    @Override
    public void onResponse(Object response) {
        deliverChapters((List<AudioChapter>) response);
    }

    public void deliverChapters(List<AudioChapter> chapters){
        // A null or empty list returns here, so nothing is saved and onAudioChaptersLoaded is not
        // called.
        if(ListUtils.isEmpty(chapters)) return;
        for(AudioChapter chapter : chapters){
            // The id is set before saveCatalog because the loader later counts and reads the
            // stored catalog by book id.
            chapter.setBookId(book.getBookId());
        }
        AudioChapterManager.getInstance().saveCatalog(chapters);
        if(presenter.viewRef != null && presenter.viewRef.get() != null){
            presenter.viewRef.get().onAudioChaptersLoaded(chapters);
        }
    }

    @Override
    public void onFailure(IflyException iflyException) {
        if(presenter.viewRef != null && presenter.viewRef.get() != null){
            presenter.viewRef.get().onChapterListError(iflyException);
        }
    }

    @Override
    public void onFinish() {
        if(presenter.viewRef != null && presenter.viewRef.get() != null){
            presenter.viewRef.get().onChapterListFinish();
        }
    }
}
