/*
 * Opens the article detail screen for one article when its view is clicked, passing along the
 * articles that are currently in the play list.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleDetailBaseActivity;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.store.ArticleManager;

import java.util.ArrayList;

class ArticleClickListener
    implements View.OnClickListener
{
    final MainActivity activity;

    final Article article;

    ArticleClickListener(MainActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // The play list is copied into a new ArrayList at click time, so the detail screen gets a
        // snapshot of its contents as they stood at that moment.
        ArrayList<Article> list = new ArrayList<>(ArticleManager.getInstance().getInPlayList());
        ArticleDetailBaseActivity.start(activity, article, list);
    }
}
