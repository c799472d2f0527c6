/*
 * Starts paged loads of an author's books through ArticleApi.getAuthorBooks and creates a new
 * AuthorBooksCallback for each call, which reports to this presenter's view.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.article.view.AuthorBooksView;

public class AuthorBooksPresenter {

    AuthorBooksView view;
    ArticleApi api;

    public AuthorBooksPresenter(AuthorBooksView view) {
        this.view = view;
        api = new ArticleApi();
    }

    public void loadAuthorBooks(String authorId, String pageNum, String pageSize) {
        api.getAuthorBooks(authorId, pageNum, pageSize, new AuthorBooksCallback(this));
    }
}
