/*
 * Click listener that opens AuthorDetailActivity for the author of one article, using the
 * adapter's context.
 */
package com.alnedex.hmreader.app.mine.list;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.AuthorDetailActivity;
import com.alnedex.hmreader.app.bean.Article;

/**
 * Opens the detail page of the article's author.
 */
class ArticleAuthorClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final Article article;

    ArticleAuthorClickListener(ArticleListAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // The author id is read at click time from the Article held by this listener.
        AuthorDetailActivity.start(adapter.context, article.getAuthorId());
    }
}
