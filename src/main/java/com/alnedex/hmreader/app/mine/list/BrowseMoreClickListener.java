/*
 * Opens the article "more" dialog for an article row of the browse list. The dialog takes an
 * Article, so one is first built from the BrowseInfo with the adapter's toArticle.
 */
package com.alnedex.hmreader.app.mine.list;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleMoreDialog;
import com.alnedex.hmreader.app.bean.BrowseInfo;

class BrowseMoreClickListener implements View.OnClickListener {
    final BrowseListAdapter adapter;
    final BrowseInfo info;

    BrowseMoreClickListener(BrowseListAdapter adapter, BrowseInfo bean) {
        this.adapter = adapter;
        this.info = bean;
    }

    @Override
    public void onClick(View v) {
        ArticleMoreDialog moreDialog = new ArticleMoreDialog(adapter.context, adapter.toArticle(info));
        moreDialog.show();
    }
}
