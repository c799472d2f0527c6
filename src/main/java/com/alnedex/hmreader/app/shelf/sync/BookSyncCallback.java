/*
 * Reconciles one local shelf book with the server's copy of it, as the callback that
 * ShelfManager.syncBook passes to fetchBookInfo. onStart and onFinish bracket the request with the
 * view's progress indicator. onResponse hands the fetched book to mergeBook, which either marks
 * the local book off the shelf or moves its reading state onto the server copy. In both cases the
 * view is told which local id was synced, and a local broadcast is sent. onFailure is empty, so a
 * failed fetch leaves the local book untouched.
 */
package com.alnedex.hmreader.app.shelf.sync;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.base.HMApp;

class BookSyncCallback extends ActionCallback {

    /**
     * Shared with the owner: its api does the storage work, and its view, which may be null, gets
     * progress and results.
     */
    final ShelfManager manager;
    /**
     * The local book as it was when the sync began; its id keys the view callback in both
     * branches.
     */
    final Book book;

    BookSyncCallback(ShelfManager manager, Book book) {
        this.manager = manager;
        this.book = book;
    }

    @Override
    public void onResponse(Object data) {
        Book remote = (Book) data;
        mergeBook(remote);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (manager.view != null)
            manager.view.showSyncProgress();
    }

    @Override
    public void onFailure(IflyException e) {
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (manager.view != null)
            manager.view.hideSyncProgress();
    }

    public void mergeBook(Book remote) {
        // A null response, or one with an empty id, counts as no server copy.
        if (remote == null || TextUtils.isEmpty(remote.getBookId())) {
            // No server copy: keep the local book but mark it as off the shelf
            book.setOffShelf(Book.OFF_THE_SHELF);
            manager.api.saveOrUpdateBook(book);
            if (manager.view != null)
                manager.view.onBookSynced(book.getBookId(), null);
        } else {
            // Carry the local reading state over to the server copy
            remote.setReadType(book.getReadType());
            remote.setReadTextChapterId(book.getReadTextChapterId());
            remote.setLastReadTime(book.getLastReadTime());
            remote.setVisibility(book.getVisibility());
            remote.setReadTextChapterOffset(book.getReadTextChapterOffset());
            remote.setOffShelf(Book.ON_THE_SHELF);
            // The local row is deleted before the server copy, whose id may differ, is saved in
            // its place; the book's file is then renamed from the old id to the new one.
            manager.api.deleteBook(book.getBookId());
            manager.api.saveOrUpdateBook(remote);
            manager.api.renameBookFile(book.getBookId(), remote.getBookId());
            if (manager.view != null)
                manager.view.onBookSynced(book.getBookId(), remote);
        }

        // Sent after both branches, so listeners hear about off-shelf books as well as merged
        // ones.
        LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(new Intent("com.iflytek.ggread.action_REFRESH_SHELF"));
    }
}
