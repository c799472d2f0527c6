/*
 * Passes the book list fetched by BookListPresenter to that presenter's view, cast to a list of
 * Book and delivered unchanged, including null; the failure handler sends nothing to the view.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

class BookListCallback extends ActionCallback {

    final BookListPresenter presenter;

    BookListCallback(com.alnedex.hmreader.app.book.loader.BookListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        List<Book> books = (List<Book>) response;
        deliverBooks(books);
    }

    public void deliverBooks(List<Book> books){
        if(presenter.view != null){
            presenter.view.onBooksLoaded(books);
        }
    }

    @Override
    public void onFailure(IflyException iflyException) {
    }
}
