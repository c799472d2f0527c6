/*
 * Click handler for one ArticleListAdapter row that starts the author screen with the author id of
 * its article, using the adapter's context. The article is fixed when the listener is made.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.AuthorDetailActivity;
import com.alnedex.hmreader.app.bean.Article;

/**
 * The author name of a feed row opens the author's page.
 */
class TitleClickListener implements View.OnClickListener {

    final ArticleListAdapter adapter;
    final Article article;

    TitleClickListener(ArticleListAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        AuthorDetailActivity.start(adapter.context, article.getAuthorId());
    }
}
