/*
 * Pull-to-refresh handler for the recharge list. It resets the shared static page number to 1,
 * clears the list view's load-all flag so paging can resume, and then requests the first page.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final RechargeRecordFragment fragment;

    RefreshListener(RechargeRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        RechargeRecordFragment.pageNum = 1;
        fragment.listView.setIsLoadAll(false);
        fragment.rechargePresenter.loadRechargeRecords(RechargeRecordFragment.pageNum + "", RechargeRecordFragment.pageSize + "");
    }
}
