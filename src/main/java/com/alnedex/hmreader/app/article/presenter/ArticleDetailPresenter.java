/*
 * Connects an ArticleDetailView to ArticleApi.getArticle and creates a new ArticleDetailCallback
 * for each loadArticle call; that callback reads this presenter's package-private view.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.article.view.ArticleDetailView;

public class ArticleDetailPresenter {

    ArticleDetailView view;
    ArticleApi api;

    public ArticleDetailPresenter(ArticleDetailView view) {
        this.view = view;
        api = new ArticleApi();
    }

    public void loadArticle(String articleId) {
        api.getArticle(articleId, new ArticleDetailCallback(this));
    }
}
