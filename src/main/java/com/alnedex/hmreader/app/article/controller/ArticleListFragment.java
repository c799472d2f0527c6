/*
 * Paged article list with pull-to-refresh and automatic load-more. loadFirstPage asks
 * ArticleListLoader for page pageIndex with size 10, and the loader reports back through the
 * ArticleListener callbacks. A refresh success replaces the list and builds a new adapter; a
 * load-more success appends to the same list and notifies the adapter. Both advance pageIndex, so
 * the next request asks for the following page. Tapping a row opens that article and passes the
 * whole list along as the playlist.
 */
package com.alnedex.hmreader.app.article.controller;

import android.support.v4.widget.SwipeRefreshLayout;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.widget.AutoLoadMoreListView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.adapter.ArticleListAdapter;
import com.alnedex.hmreader.app.article.presenter.ArticleListLoader;
import com.alnedex.hmreader.app.article.view.ArticleListener;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.base.Refreshable;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends BaseFragment implements ArticleListener, Refreshable {

    AutoLoadMoreListView listView;

    SwipeRefreshLayout refreshLayout;

    ArticleListLoader presenter;
    ArticleListAdapter adapter;

    /**
     * The next page to request, starting at 1 and raised by one after each successful load.
     */
    int pageIndex = 1;
    private ArrayList<Article> articles;

    /**
     * Returns an ArticleListPageFragment_ instance rather than a plain instance of this class.
     */
    public static ArticleListFragment newInstance() {
        return new ArticleListPageFragment_();
    }

    void loadFirstPage() {
        setOnClickReloadListener(this);
        // With no network, the loading view is hidden right away, but the request is still sent.
        if (!IflyHelper.isConnectNetwork(getActivity()))
            hideLoadingView();
        presenter = new ArticleListLoader(this);
        // Page and size go over as strings; the first call asks for page "1" with size "10".
        presenter.loadArticles(pageIndex + "", "10");

        hideToolBar();

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        listView.setOnLoadingMoreListener(new LoadMoreListener(this));
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Disables the adapter and clears the checked row, where -1 means no row is checked, then
     * redraws the list.
     */
    void resetAdapter(Article article) {
        if (adapter != null) {
            adapter.setEnabled(false);
            adapter.setCheckedPosition(-1);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * onLoadMoreSuccess later appends to this same field and notifies this adapter.
     */
    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;

        adapter = new ArticleListAdapter(getContext(), articles, R.layout.activity_article_list_item);
        listView.setAdapter(adapter);
    }


    /**
     * The position indexes into the current list, and the full list goes along for playback.
     */
    void openArticle(int position) {
        ArticleController.startArticle(getActivity(), articles.get(position), articles);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    /**
     * A swipe refresh shows its own spinner, so the full loading view appears only for a refresh
     * the user did not start by swiping.
     */
    @Override
    public void onRefreshStart() {
        if (IflyHelper.isConnectNetwork(getActivity())) {
            if (!refreshLayout.isRefreshing()) {
                showLoadingView();
            }
        } else {
            hideLoadingView();
        }
    }

    @Override
    public void onLoadMoreStart() {

    }

    @Override
    public void onRefreshSuccess(List<Article> articles) {
        // Copies into an ArrayList this fragment owns, so that later addAll calls work on it;
        // after page 1 loads, pageIndex moves from 1 to 2.
        this.articles = new ArrayList<>(articles);
        setArticles(this.articles);

        pageIndex++;
    }

    /**
     * Needs articles and adapter from an earlier refresh success; for example, after pages 1 and 2
     * pageIndex is 3.
     */
    @Override
    public void onLoadMoreSuccess(List<Article> articles) {

        this.articles.addAll(articles);
        adapter.notifyDataSetChanged();
        pageIndex++;
    }

    @Override
    public void onRefreshFailure(IflyException e) {
        showLoadingErrorView();
    }

    @Override
    public void onLoadMoreFailure(IflyException e) {
    }

    @Override
    public void onNoMoreData() {
        // Marks the list as fully loaded, so no further load-more is triggered.
        listView.setIsLoadAll(true);
    }

    /**
     * Ends whichever indicator is active: the full loading view, or the swipe spinner.
     */
    @Override
    public void onRefreshFinish() {
        if (!refreshLayout.isRefreshing()) {
            hideLoadingView();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreFinish() {
        listView.setLoadingMore(false);
    }

    @Override
    public void refresh() {
        // Requests the current pageIndex rather than page 1.
        presenter.loadArticles(String.valueOf(pageIndex), "10");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
