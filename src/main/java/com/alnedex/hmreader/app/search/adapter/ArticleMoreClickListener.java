/*
 * Click listener that shows ArticleMoreDialog for one article in the search results, also giving
 * the dialog the adapter's whole article list.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleMoreDialog;
import com.alnedex.hmreader.app.bean.Article;

/**
 * Opens the "more" sheet of an article result.
 */
class ArticleMoreClickListener implements View.OnClickListener {

    final SearchArticleAdapter adapter;
    final Article article;

    ArticleMoreClickListener(SearchArticleAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        ArticleMoreDialog dialog = new ArticleMoreDialog(adapter.context, article);
        // The dialog receives the adapter's full result list along with the tapped article.
        dialog.setArticleList(adapter.articles);
        dialog.show();
    }
}
