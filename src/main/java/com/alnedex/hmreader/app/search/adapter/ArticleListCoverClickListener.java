/*
 * Row click handler for ArticleListAdapter. It opens the tapped article through ArticleController,
 * passing the adapter's copied article list as well.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleController;
import com.alnedex.hmreader.app.bean.Article;

class ArticleListCoverClickListener implements View.OnClickListener {

    final ArticleListAdapter adapter;
    final Article article;

    ArticleListCoverClickListener(ArticleListAdapter adapter, Article article) {
        super();
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        ArticleController.openArticle(adapter.context, article, adapter.articles);
    }
}
