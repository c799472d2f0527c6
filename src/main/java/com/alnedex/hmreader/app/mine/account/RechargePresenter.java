package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.alnedex.hmreader.app.bean.RechargeInfo;
import com.alnedex.hmreader.app.mine.profile.WalletApi;
import com.alnedex.hmreader.common.base.BaseView;
import com.alnedex.hmreader.common.base.ListLoader;

import java.util.List;

/**
 * Loads recharge records page by page through WalletApi. Results reach the BaseView through the
 * callback that ListLoader builds and handles.
 */
public class RechargePresenter extends ListLoader<RechargeInfo> {

    WalletApi rechargeApi;

    public RechargePresenter(BaseView<RechargeInfo> view) {
        super(view);
        rechargeApi = new WalletApi();
    }

    @Override
    protected ActionCallback<List<RechargeInfo>> createCallback() {
        return super.createCallback();
    }

    public void loadRechargeRecords(String pageNum, String pageSize) {
        // pageNum and pageSize are passed to WalletApi as the same strings the caller gave.
        rechargeApi.getRechargeRecords(pageNum, pageSize, createCallback());
    }
}
