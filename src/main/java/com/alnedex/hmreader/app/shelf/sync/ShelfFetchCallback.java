/*
 * Receives the server's book list for ShelfFetcher and stores it through the fetcher's model.
 */
package com.alnedex.hmreader.app.shelf.sync;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

class ShelfFetchCallback extends ActionCallback {

    final ShelfFetcher fetcher;

    ShelfFetchCallback(ShelfFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResponse(Object data) {
        List<Book> books = (List<Book>) data;
        deliverBooks(books);
    }

    @Override
    public void onFailure(IflyException e) {

    }

    @Override
    public void onFinish() {
        // A new ShelfRefresher is made each time, so the upload runs on its own model and
        // callback.
        super.onFinish();
        // After fetching, push local changes regardless of the fetch result
        new ShelfRefresher().refresh();
    }

    public void deliverBooks(List<Book> books) {
        // The list is passed as is, without a null check; a failed fetch saves nothing because
        // onFailure is empty.
        fetcher.api.saveBooks(books);
    }
}
