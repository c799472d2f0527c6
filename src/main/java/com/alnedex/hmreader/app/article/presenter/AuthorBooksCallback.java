/*
 * Maps each stage of an author-books request onto AuthorBooksView: start, loaded books, error and
 * finish each call one view method, and each is skipped while the view is null.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

class AuthorBooksCallback extends ActionCallback {

    final AuthorBooksPresenter presenter;

    AuthorBooksCallback(AuthorBooksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object o) {
        notifyBooks((List) o);
    }

    @Override
    public void onStart() {
        // The base onStart runs before the view hook, and the base onFinish likewise runs before
        // view.onFinish below, so ActionCallback's own handling always comes first.
        super.onStart();

        if (presenter.view != null) {
            presenter.view.onLoadStart();
        }
    }

    public void notifyBooks(List<Book> books) {
        if (presenter.view != null) {
            presenter.view.onBooksLoaded(books);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (presenter.view != null) {
            // The exception is dropped here; the view learns only that the load failed.
            presenter.view.onLoadError();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (presenter.view != null) {
            presenter.view.onFinish();
        }
    }
}
