/*
 * Holds the player view and starts article-body loads; each loadContent call creates a new
 * ArticleContentCallback that reports back through this presenter's view field.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.article.view.ArticlePlayerListener;
import com.alnedex.hmreader.app.bean.Article;

public class ArticleContentPresenter {

    /**
     * This field is package-private so the callback in this package can read it.
     */
    ArticlePlayerListener view;
    private ArticleApi api;

    public ArticleContentPresenter(ArticlePlayerListener view) {
        this.view = view;
        api = new ArticleApi();
    }

    public void loadContent(Article article) {
        api.getArticleContent(article, new ArticleContentCallback(this));
    }
}
