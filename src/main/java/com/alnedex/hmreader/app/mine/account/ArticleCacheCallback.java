/*
 * Handles the server collect list that ArticlePresenter.refreshArticles requests. A null or empty
 * list is reported to the view as empty and any other list as loaded. The list is also copied into
 * the local collect store when that store holds nothing yet. Start, failure and finish map to the
 * view's article-load callbacks, each skipped while the view is null.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.app.bean.Article;

import java.util.List;

class ArticleCacheCallback extends ActionCallback {

    final ArticlePresenter owner;

    ArticleCacheCallback(ArticlePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        handleArticlesAndCache((List<Article>) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.view != null) {
            owner.view.onArticlesLoadStart();
        }
    }

    public void handleArticlesAndCache(List<Article> articles) {
        if (owner.view != null) {
            if (ListUtils.isEmpty(articles)) {
                owner.view.onArticlesEmpty();
            } else {
                owner.view.onLoaded(articles);
            }
        }
        // Fill the local store from the server list while it is still empty.
        if (owner.repository.getCollectCount() == 0 && !ListUtils.isEmpty(articles)) {
            // Example: with a local count of 0 and three server articles, all three are added in
            // list order. With a local count of 2, none are added. The copy runs even when no view
            // is attached.
            for (int i = 0; i < articles.size(); i++) {
                Article article = articles.get(i);
                owner.repository.addCollect(article);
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
