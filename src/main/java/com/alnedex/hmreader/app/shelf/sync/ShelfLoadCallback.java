/*
 * Forwards the result of loadBookListAsync to the ShelfLoader's listener: the list on success, a
 * failure signal otherwise.
 */
package com.alnedex.hmreader.app.shelf.sync;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

class ShelfLoadCallback extends ActionCallback {

    final ShelfLoader loader;

    ShelfLoadCallback(ShelfLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Object data) {
        List<Book> books = (List<Book>) data;
        deliverBooks(books);
    }

    public void deliverBooks(List<Book> books) {
        // When the listener is null the books are dropped; a null list reaches the listener
        // unchecked.
        if (loader.listener != null)
            loader.listener.onBooksLoaded(books);
    }

    @Override
    public void onFailure(IflyException e) {
        if (loader.listener != null)
            loader.listener.onBooksLoadFailed();
    }
}
