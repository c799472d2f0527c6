/*
 * Loads an author's base info for an ArticleLoadListener view and builds a new AuthorCallback for
 * each loadAuthor call; that callback reads this presenter's package-private view.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.article.view.ArticleLoadListener;

public class AuthorPresenter {

    ArticleLoadListener view;
    private ArticleApi api;

    public AuthorPresenter(ArticleLoadListener view) {
        this.view = view;
        api = new ArticleApi();
    }

    public void loadAuthor(String authorId) {
        api.getAuthor(authorId, new AuthorCallback(this));
    }
}
