/*
 * Shows a paged recharge history with pull-to-refresh and load-more. loadFirstPage creates the
 * presenter, requests page 1 and registers both listeners, which also read the static pageNum and
 * pageSize. Refresh results replace the list and load-more results are appended; each successful
 * page advances pageNum, and a short refresh page or onNoMoreData marks the list as fully loaded.
 * The adapter is created on the first non-empty data and is only notified after that.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.support.v4.widget.SwipeRefreshLayout;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.widget.AutoLoadMoreListView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.RechargeInfo;
import com.alnedex.hmreader.app.mine.account.RechargePresenter;
import com.alnedex.hmreader.app.mine.list.RechargeListAdapter;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordFragment extends BaseFragment implements BaseView<RechargeInfo> {

    AutoLoadMoreListView listView;

    SwipeRefreshLayout refreshLayout;

    RechargePresenter rechargePresenter;

    RechargeListAdapter adapter;
    ArrayList<RechargeInfo> rechargeList;

    /**
     * Static, so all instances and both listener classes share one counter, which holds the next
     * page to request, starting at 1.
     */
    static int pageNum = 1;
    static int pageSize = 10;

    public static RechargeRecordFragment newInstance() {
        RechargeRecordFragment rechargeRecordFragment = new RechargeRecordFragment_();
        return rechargeRecordFragment;
    }

    /**
     * Must run before either listener fires, since both use the rechargePresenter created here. An
     * exception is caught and printed, and the steps after it are skipped.
     */
    public void loadFirstPage() {
        try {
            if (IflyHelper.isConnectNetwork(getActivity()))
                showLoadingView();
            else
                hideLoadingView();
            pageNum = 1;
            rechargePresenter = new RechargePresenter(this);
            rechargePresenter.loadRechargeRecords(pageNum + "", pageSize + "");
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
            refreshLayout.setOnRefreshListener(new RefreshListener(this));

            listView.setOnLoadingMoreListener(new LoadMoreListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshList() {
        // Returns without doing anything when there is no data or no list view, so an empty first
        // result never creates the adapter.
        if (rechargeList == null || rechargeList.size() == 0 || listView == null)
            return;
        if (adapter == null) {
            adapter = new RechargeListAdapter(getContext(), rechargeList, R.layout.activity_recharge_list_item);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getPageIndex() {
        return pageNum;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshSuccess(List<RechargeInfo> list) {
        // An empty refresh result leaves the previous list and pageNum untouched.
        if (!ListUtils.isEmpty(list)) {
            if (rechargeList == null) {
                rechargeList = new ArrayList<>(list);
            } else {
                rechargeList.clear();
                rechargeList.addAll(list);
            }
            refreshList();
            // Example with pageSize 10: a refresh returning 7 records marks the list fully loaded,
            // while one returning 10 moves pageNum from 1 to 2 for the next load-more.
            if (rechargeList.size() < pageSize)
                listView.setIsLoadAll(true);
            else
                pageNum++;
        }
    }

    @Override
    public void onRefreshFailure(IflyException e) {

    }

    @Override
    public void onRefreshFinish() {
        hideLoadingView();
        if (refreshLayout == null)
            return;
        refreshLayout.setRefreshing(false);
        // The empty view shows only when no records have been loaded, because an empty refresh
        // never clears the list.
        if (rechargeList == null || rechargeList.size() == 0)
            showEmptyView(R.drawable.no_recharge_record, R.string.no_recharge_record);
    }

    @Override
    public void onLoadMoreStart() {
    }

    @Override
    public void onLoadMoreSuccess(List<RechargeInfo> list) {
        if (rechargeList != null)
            rechargeList.addAll(list);
        refreshList();
        pageNum++;
    }

    @Override
    public void onLoadMoreFailure(IflyException e) {

    }

    @Override
    public void onLoadMoreFinish() {
        if (listView != null)
            listView.setLoadingMore(false);
    }

    @Override
    public void onNoMoreData() {
        if (listView != null)
            listView.setIsLoadAll(true);
    }
}
