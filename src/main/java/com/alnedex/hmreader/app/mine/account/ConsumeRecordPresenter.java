/*
 * Loads pages of consume records through WalletApi and delivers them to the list view through the
 * callback that ListLoader builds.
 */
package com.alnedex.hmreader.app.mine.account;

import android.util.Log;

import com.iflytek.lab.callback.ActionCallback;
import com.alnedex.hmreader.app.bean.ConsumeRecordInfo;
import com.alnedex.hmreader.app.mine.profile.WalletApi;
import com.alnedex.hmreader.common.base.BaseView;
import com.alnedex.hmreader.common.base.ListLoader;

import java.util.List;

public class ConsumeRecordPresenter extends ListLoader<ConsumeRecordInfo> {

    WalletApi model;

    public ConsumeRecordPresenter(BaseView<ConsumeRecordInfo> view) {
        super(view);
        model = new WalletApi();
    }

    @Override
    protected ActionCallback<List<ConsumeRecordInfo>> createCallback() {
        // Only adds a debug log line; the callback itself is whatever ListLoader creates.
        Log.d("test", "咪咕查询的回调");
        return super.createCallback();
    }

    /**
     * All paging and filter arguments pass through unchanged as strings. Each query gets a fresh
     * callback from createCallback, so the log line above is written once per query.
     */
    public void query(String startTime, String endTime, String pageNum, String pageSize, String plusminus) {
        model.getConsumeRecords(startTime, endTime, pageNum, pageSize, plusminus, createCallback());
    }
}
