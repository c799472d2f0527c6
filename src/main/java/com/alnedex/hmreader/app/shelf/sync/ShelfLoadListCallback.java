/*
 * Handles the books ShelfManager.loadShelf reads from the database. A non-empty list is saved
 * through BookManager, the book table is dropped, and each visible book is synced in turn. An
 * empty or null list falls back to syncShelf, which reads the local books instead.
 */
package com.alnedex.hmreader.app.shelf.sync;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.store.BookManager;

import java.util.List;

class ShelfLoadListCallback extends ActionCallback {

    final ShelfManager manager;

    ShelfLoadListCallback(ShelfManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object data) {
        List<Book> books = (List<Book>) data;
        deliverBooks(books);
    }

    public void deliverBooks(List<Book> books) {
        if (books != null) {
            if (books.size() > 0) {
                BookManager.getInstance().saveBooks(books);
                // Runs after saveBooks has stored the same books, so the drop follows the copy.
                manager.api.dropBookTable();
                for (int i = 0; i < books.size(); i++) {
                    // Hidden books stay stored in BookManager but are not synced with the server.
                    if (books.get(i).getVisibility()) {
                        manager.syncBook(books.get(i));
                    }
                }
            } else {
                manager.syncShelf();
            }
        } else {
            manager.syncShelf();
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
