/*
 * Sends collect and uncollect requests for an article, pairing voteUp with ArticleVoteUpCallback
 * and voteDown with ArticleVoteDownCallback, so each result reaches the CollectListener view.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.article.view.CollectListener;

public class ArticleVotePresenter {

    CollectListener view;
    ArticleApi api;

    public ArticleVotePresenter(CollectListener view) {
        this.view = view;
        api = new ArticleApi();
    }

    public void voteDown(String articleId) {
        api.voteDown(articleId, new ArticleVoteDownCallback(this));
    }

    public void voteUp(String articleId) {
        api.voteUp(articleId, new ArticleVoteUpCallback(this));
    }
}
