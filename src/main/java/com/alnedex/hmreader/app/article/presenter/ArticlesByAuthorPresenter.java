/*
 * Starts paged loads of one author's articles, passing the author id, page number and page size
 * straight to ArticleApi, and gives each call its own ArticlesByAuthorCallback tied to this
 * presenter's view.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.article.view.ArticlesByAuthorView;

public class ArticlesByAuthorPresenter {

    ArticlesByAuthorView view;
    ArticleApi api;

    public ArticlesByAuthorPresenter(ArticlesByAuthorView view) {
        this.view = view;
        api = new ArticleApi();
    }

    public void loadArticlesByAuthor(String authorId, String pageNum, String pageSize) {
        api.getArticlesByAuthor(authorId, pageNum, pageSize, new ArticlesByAuthorCallback(this));
    }
}
