/*
 * Fills an article list view from one CollectRepository in two ways. loadArticles reads stored
 * collections through ArticleCallback. refreshArticles fetches from the server through
 * ArticleCacheCallback, which also seeds an empty local store.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.CollectRepository;
import com.alnedex.hmreader.app.mine.view.ArticleListCallback;

public class ArticlePresenter {

    ArticleListCallback view;
    CollectRepository repository;

    public ArticlePresenter(ArticleListCallback view) {
        this.view = view;
        repository = new CollectRepository();
    }

    public void loadArticles() {
        repository.loadCollectedArticles(new ArticleCallback(this));
    }

    public void refreshArticles() {
        repository.fetchServerCollects(new ArticleCacheCallback(this));
    }

}
