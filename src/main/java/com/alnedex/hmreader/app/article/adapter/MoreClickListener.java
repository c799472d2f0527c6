/*
 * Click handler for one ArticleListAdapter row: it opens an ArticleMoreDialog for its article with
 * the adapter's context and passes the adapter's article list as read at click time.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleMoreDialog;
import com.alnedex.hmreader.app.bean.Article;

/**
 * Opens the "more" sheet of a feed row.
 */
class MoreClickListener implements View.OnClickListener {

    final ArticleListAdapter adapter;
    final Article article;

    MoreClickListener(ArticleListAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        ArticleMoreDialog dialog = new ArticleMoreDialog(adapter.context, article);
        dialog.setArticleList(adapter.articles);
        dialog.show();
    }
}
