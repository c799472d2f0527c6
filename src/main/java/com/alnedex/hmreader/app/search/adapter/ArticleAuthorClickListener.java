/*
 * Click handler that SearchArticleAdapter sets on the text field showing a row's author. It opens
 * AuthorDetailActivity for the article's author id, reading the adapter's context when the click
 * happens rather than when the listener is built.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.AuthorDetailActivity;
import com.alnedex.hmreader.app.bean.Article;

class ArticleAuthorClickListener implements View.OnClickListener {

    final SearchArticleAdapter adapter;
    final Article article;

    ArticleAuthorClickListener(SearchArticleAdapter adapter, Article article) {
        super();
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        AuthorDetailActivity.start(adapter.context, article.getAuthorId());
    }
}
