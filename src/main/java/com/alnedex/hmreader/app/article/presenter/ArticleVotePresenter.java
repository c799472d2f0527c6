package com.alnedex.hmreader.app.article.presenter;

import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.article.view.ArticleVoteView;

/**
 * Sends vote requests and reports the outcome to the view through one callback object per request.
 */
public class ArticleVotePresenter {

    ArticleVoteView view;
    ArticleApi api;

    public ArticleVotePresenter(ArticleVoteView view) {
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
