/*
 * Base for one search result list: the subclass fetches a page through load(), and the BaseView
 * paging callbacks fill the list. The keyword arrives in the arguments set by withKeyword and is
 * searched once the view exists. search() starts over at page 1, a successful first page builds a
 * new adapter over the shared results list, and each later page is appended to that list.
 * pageIndex names the next page to fetch and advances only when a page succeeds.
 */
package com.alnedex.hmreader.app.search.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.widget.AutoLoadMoreListView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.base.BaseView;
import com.alnedex.hmreader.common.base.Refreshable;

import java.util.ArrayList;
import java.util.List;

/**
 * One result tab of the search screen: pages the results of a keyword, 10 per page, shows the
 * empty view when there are none, and the retry view when the search fails.
 */
public abstract class SearchResultFragment<T> extends BaseFragment implements BaseView<T>, Refreshable {

    AutoLoadMoreListView listView;
    BaseListAdapter<T> adapter;
    final List<T> results = new ArrayList<>();
    String keyword;
    int pageIndex = 1;

    abstract void load(String keyword, int page);

    abstract BaseListAdapter<T> createAdapter(List<T> results, String keyword);

    /**
     * Puts the keyword under "keyword" in a new arguments bundle, which onViewCreated reads, and
     * returns the same fragment for chaining.
     */
    static <F extends SearchResultFragment> F withKeyword(F fragment, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        listView = (AutoLoadMoreListView) view.findViewById(R.id.list);
        // Scrolling to the end fetches the page pageIndex points at, using the last searched
        // keyword.
        listView.setOnLoadingMoreListener(() -> load(keyword, pageIndex));
        setOnClickReloadListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        search(getArguments().getString("keyword"));
    }

    public void search(String keyword) {
        // 关键字为空不搜索
        if (!TextUtils.isEmpty(keyword) && !keyword.trim().isEmpty()) {
            this.keyword = keyword;
            // A new search always starts over at page 1; a blank or whitespace-only keyword leaves
            // both the keyword and the results as they were.
            pageIndex = 1;
            load(keyword, pageIndex);
        }
    }

    @Override
    public void refresh() {
        search(keyword);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public void onRefreshStart() {
        hideEmptyView();
        hideLoadingErrorView();
        showLoadingView();
    }

    @Override
    public void onRefreshSuccess(List<T> list) {
        results.clear();
        results.addAll(list);
        adapter = createAdapter(results, keyword);
        listView.setAdapter(adapter);
        // A short page means the end: with a page size of 10, a first page of 7 marks the list
        // fully loaded and stops further load-more requests.
        listView.setIsLoadAll(list.size() < getPageSize());
        if (list.isEmpty()) {
            showEmptyView(R.drawable.btn_search, R.string.search_no_result);
        }
        // After a first page of 10, the next scroll fetches page 2; a failed load leaves pageIndex
        // alone, so the same page is asked for again.
        pageIndex++;
    }

    @Override
    public void onRefreshFailure(IflyException e) {
        showLoadingErrorView();
    }

    @Override
    public void onRefreshFinish() {
        hideLoadingView();
    }

    @Override
    public void onLoadMoreStart() {
    }

    @Override
    public void onLoadMoreSuccess(List<T> list) {
        results.addAll(list);
        adapter.notifyDataSetChanged();
        // Advances only after the new items have been appended and shown.
        pageIndex++;
    }

    @Override
    public void onLoadMoreFailure(IflyException e) {
    }

    @Override
    public void onLoadMoreFinish() {
        listView.setLoadingMore(false);
    }

    @Override
    public void onNoMoreData() {
        listView.setIsLoadAll(true);
    }
}
