/*
 * Load-more callback for the recharge list. It asks the fragment's presenter for the page held in
 * the shared static pageNum, using pageSize, both passed as strings.
 */
package com.alnedex.hmreader.app.mine.controller;

import com.iflytek.lab.widget.AutoLoadMoreListView;

class LoadMoreListener implements AutoLoadMoreListView.OnLoadingMoreListener {

    final RechargeRecordFragment fragment;

    LoadMoreListener(RechargeRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoading() {
        // rechargePresenter is created only in loadFirstPage, so that method must have run before
        // the list can ask for more.
        fragment.rechargePresenter.loadRechargeRecords(RechargeRecordFragment.pageNum + "", RechargeRecordFragment.pageSize + "");
    }
}
