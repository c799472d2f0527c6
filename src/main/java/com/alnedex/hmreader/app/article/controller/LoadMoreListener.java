package com.alnedex.hmreader.app.article.controller;

import com.iflytek.lab.widget.AutoLoadMoreListView;

/**
 * Loads the next page of the feed when the list reaches its end.
 */
class LoadMoreListener implements AutoLoadMoreListView.OnLoadingMoreListener {

    final ArticleListFragment fragment;

    LoadMoreListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoading() {
        // pageIndex is sent as a string with a fixed page size of "10". This listener does not
        // advance pageIndex.
        fragment.presenter.loadArticles(String.valueOf(fragment.pageIndex), "10");
    }
}
