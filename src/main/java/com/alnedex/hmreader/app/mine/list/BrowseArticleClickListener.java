/*
 * Opens an article row of the browse list. The BrowseInfo is converted to an Article, and the list
 * passed to ArticleController holds only the type "2" article entries, not book rows.
 */
package com.alnedex.hmreader.app.mine.list;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleController;
import com.alnedex.hmreader.app.bean.BrowseInfo;

class BrowseArticleClickListener implements View.OnClickListener {
    final BrowseListAdapter adapter;
    final BrowseInfo info;

    BrowseArticleClickListener(BrowseListAdapter adapter, BrowseInfo bean) {
        this.adapter = adapter;
        this.info = bean;
    }

    @Override
    public void onClick(View v) {
        ArticleController.open(adapter.context, adapter.toArticle(info), adapter.toArticles(adapter.browseList));
    }
}
