/*
 * Forwards an author-info request's start, loaded Author, error and finish to the presenter's
 * ArticleLoadListener view, and skips each one while the view is null.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Author;

class AuthorCallback extends ActionCallback {

    final AuthorPresenter presenter;

    AuthorCallback(AuthorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object o) {
        // The cast relies on getAuthor's AuthorParser and "author" node producing one Author.
        notifyAuthor((Author) o);
    }

    @Override
    public void onStart() {
        // Unlike AuthorBooksCallback, this class does not call the base onStart or onFinish.
        if (presenter.view != null) {
            presenter.view.onLoadStart();
        }
    }

    public void notifyAuthor(Author author) {
        if (presenter.view != null) {
            presenter.view.onAuthorLoaded(author);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (presenter.view != null) {
            presenter.view.onError(e);
        }
    }

    @Override
    public void onFinish() {
        if (presenter.view != null) {
            presenter.view.onFinish();
        }
    }
}
