/*
 * Hands a page of an author's articles, or a load error, to the presenter's ArticlesByAuthorView,
 * and does nothing while that view is null.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Article;

import java.util.ArrayList;

class ArticlesByAuthorCallback extends ActionCallback {

    final ArticlesByAuthorPresenter presenter;

    ArticlesByAuthorCallback(ArticlesByAuthorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object o) {
        // The raw ArrayList cast matches the ActionCallback<ArrayList<Article>> that
        // getArticlesByAuthor takes; the elements are taken to be Article without a check.
        notifyArticles((ArrayList) o);
    }

    public void notifyArticles(ArrayList<Article> articles) {
        if (presenter.view != null) {
            presenter.view.onArticlesLoaded(articles);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (presenter.view != null) {
            presenter.view.onError(e);
        }
    }
}
