/*
 * Click listener that shows ArticleMoreDialog for one article from the adapter's list.
 */
package com.alnedex.hmreader.app.mine.list;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleMoreDialog;
import com.alnedex.hmreader.app.bean.Article;

/**
 * Shows the more-options dialog for this collected article.
 */
class ArticleMoreClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final Article article;

    ArticleMoreClickListener(ArticleListAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // Builds a new dialog on each tap, using the adapter's context and the held article.
        new ArticleMoreDialog(adapter.context, article).show();
    }
}
