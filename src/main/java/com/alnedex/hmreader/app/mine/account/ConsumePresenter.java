/*
 * Loads pages of consume records from WalletApi into a BaseView, using ListLoader's list handling.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.alnedex.hmreader.app.bean.ConsumeInfo;
import com.alnedex.hmreader.app.mine.profile.WalletApi;
import com.alnedex.hmreader.common.base.BaseView;

import java.util.List;

public class ConsumePresenter extends com.alnedex.hmreader.common.base.ListLoader<ConsumeInfo> {

    WalletApi repository;

    public ConsumePresenter(BaseView<ConsumeInfo> consumeView) {
        super(consumeView);
        repository = new WalletApi();
    }

    @Override
    protected ActionCallback<List<ConsumeInfo>> createCallback() {
        return super.createCallback();
    }

    /**
     * Page number and page size are passed through as strings, without checks or parsing.
     */
    public void loadConsumeRecords(String pageNum, String pageSize) {
        repository.getConsumeList(pageNum, pageSize, createCallback());
    }

}
