/*
 * Maps the stages of a local collected-article load from ArticlePresenter.loadArticles onto the
 * presenter's view. A null or empty list goes to onArticlesEmpty, any other list to onLoaded, and
 * a failure to onArticlesLoadFailed. Unlike ArticleCacheCallback, it writes nothing back to the
 * repository.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.app.bean.Article;

import java.util.List;

class ArticleCallback extends ActionCallback {

    final ArticlePresenter owner;

    ArticleCallback(ArticlePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        // The unchecked cast needs the repository to deliver a List. A non-List result throws
        // ClassCastException here.
        handleArticles((List<Article>) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.view != null) {
            owner.view.onArticlesLoadStart();
        }
    }

    public void handleArticles(List<Article> articles) {
        if (owner.view != null) {
            if (ListUtils.isEmpty(articles)) {
                owner.view.onArticlesEmpty();
            } else {
                owner.view.onLoaded(articles);
            }
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            owner.view.onArticlesLoadFailed();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (owner.view != null) {
            owner.view.onArticlesLoadFinished();
        }
    }
}
