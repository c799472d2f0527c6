/*
 * Handles the local books read by ShelfManager.syncShelf: a non-empty list is saved through
 * BookManager, the book folder is deleted, and every book is then synced with the server in turn.
 */
package com.alnedex.hmreader.app.shelf.sync;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.store.BookManager;

import java.util.List;

class ShelfSyncCallback extends ActionCallback {

    final ShelfManager manager;

    ShelfSyncCallback(ShelfManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object data) {
        List<Book> books = (List<Book>) data;
        deliverBooks(books);
    }

    public void deliverBooks(List<Book> books) {
        // An empty or null list does nothing, so it never loops back into syncShelf.
        if (books != null && books.size() > 0) {
           BookManager.getInstance().saveBooks(books);
            // Runs after saveBooks, so the books are stored before the folder is deleted.
            manager.api.deleteBookFolder();
            for (int i = 0; i < books.size(); i++) {
                // Unlike ShelfLoadListCallback, no visibility filter applies here, so hidden books
                // are synced too.
                manager.syncBook(books.get(i));
            }

        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(IflyException e) {
    }
}
