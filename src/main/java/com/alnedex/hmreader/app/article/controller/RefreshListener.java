/*
 * Swipe-refresh callback that resets the fragment's shared paging state before reloading: the page
 * index goes back to 1 and the list's load-all flag is cleared.
 */
package com.alnedex.hmreader.app.article.controller;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: loads the feed again from page 1.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ArticleListFragment fragment;

    RefreshListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.listView.setIsLoadAll(false);
        fragment.refresh();
    }
}
