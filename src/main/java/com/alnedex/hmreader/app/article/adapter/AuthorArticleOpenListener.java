/*
 * Opens the tapped article through ArticleController, passing the adapter's context and its full
 * article list. It does this for whatever article the row was bound with.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleController;
import com.alnedex.hmreader.app.bean.Article;

class AuthorArticleOpenListener implements View.OnClickListener {

    final Article article;

    final AuthorArticleAdapter adapter;

    AuthorArticleOpenListener(AuthorArticleAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        ArticleController.openArticle(adapter.context, article, adapter.articles);
    }
}
