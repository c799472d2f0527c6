/*
 * Delivers a loaded Article or a load error to the presenter's ArticleDetailView, and skips either
 * one while the view is null.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Article;

class ArticleDetailCallback extends ActionCallback {

    final ArticleDetailPresenter presenter;

    ArticleDetailCallback(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object o) {
        // The cast relies on getArticle's ArticleParser and "article" node producing a single
        // Article.
        notifyArticle((Article) o);
    }

    public void notifyArticle(Article article) {
        if (presenter.view != null) {
            presenter.view.onArticleLoaded(article);
        }
    }

    /**
     * onStart and onFinish keep the base behaviour, so this view is told only of success or
     * failure.
     */
    @Override
    public void onFailure(IflyException e) {
        if (presenter.view != null) {
            presenter.view.onError(e);
        }
    }

}
