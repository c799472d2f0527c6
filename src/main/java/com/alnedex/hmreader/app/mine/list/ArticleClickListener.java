/*
 * Opens the clicked article through ArticleController. It hands over the adapter's context and its
 * whole articles list, so the controller receives the full list rather than only this row.
 */
package com.alnedex.hmreader.app.mine.list;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleController;
import com.alnedex.hmreader.app.bean.Article;

class ArticleClickListener implements View.OnClickListener {

    final ArticleListAdapter adapter;

    final Article article;

    ArticleClickListener(ArticleListAdapter adapter, Article info) {
        this.adapter = adapter;
        this.article = info;
    }

    @Override
    public void onClick(View v) {
        ArticleController.open(adapter.context, article, adapter.articles);
    }
}
