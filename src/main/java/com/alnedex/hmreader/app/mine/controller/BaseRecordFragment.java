/*
 * Pages through one kind of record list. load(page) uses ConsumePresenter for type 0 and
 * ConsumeRecordPresenter for any other type, and the presenter reports back through this
 * BaseView's refresh and load-more hooks. A refresh clears records and refills them, while
 * load-more appends, and each success moves pageIndex on by one. A swipe restarts at page 1; the
 * list's load-more trigger asks for pageIndex.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.widget.AutoLoadMoreListView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ConsumeRecordInfo;
import com.alnedex.hmreader.app.mine.account.ConsumePresenter;
import com.alnedex.hmreader.app.mine.account.ConsumeRecordPresenter;
import com.alnedex.hmreader.app.mine.list.ConsumeAdapter;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged record list. Type 0: consume records; type 1 and 2: the VT9 (Migu) records that add to
 * ("+") or take from ("-") the account.
 */
public class BaseRecordFragment extends BaseFragment implements BaseView {
    static final int PAGE_SIZE = 10;

    AutoLoadMoreListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout loadingLayout;
    int recordType;
    int pageIndex = 1;
    List records = new ArrayList();
    BaseListAdapter adapter;

    public static BaseRecordFragment newInstance(int type) {
        // Returns a MiguRecordFragment with the type stored under "type" in its arguments;
        // initViews() reads recordType, so the field must hold the type by then.
        BaseRecordFragment fragment = new MiguRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void initViews() {
        if (recordType == 0) {
            adapter = new ConsumeAdapter(getContext(), records, R.layout.activity_consume_list_item);
        } else {
            // Type 1 and 2 rows show the content name, the sign joined to the fee, and the charge
            // time.
            adapter = new BaseListAdapter<ConsumeRecordInfo>(getContext(), records, R.layout.activity_recharge_list_item) {
                @Override
                public void bindView(ViewHolder holder, ConsumeRecordInfo item, int position) {
                    ((TextView) holder.findView(R.id.payChannelName)).setText(item.getContentName());
                    ((TextView) holder.findView(R.id.payNumber)).setText(item.getPlusminus() + item.getFee());
                    ((TextView) holder.findView(R.id.payTime)).setText(item.getChargeTime());
                }
            };
        }
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(() -> load(1));
        listView.setOnLoadingMoreListener(() -> load(pageIndex));
        load(1);
    }

    void load(int page) {
        pageIndex = page;
        // Starting over from page 1 clears the list's "all loaded" flag, so load-more works again
        // after an earlier last page.
        if (page == 1) {
            listView.setIsLoadAll(false);
        }
        if (recordType == 0) {
            new ConsumePresenter(this).loadConsumeRecords(page + "", PAGE_SIZE + "");
        } else {
            // Type 1 asks for "+" records; any other non-zero type asks for "-".
            new ConsumeRecordPresenter(this).query("", "", page + "", PAGE_SIZE + "", recordType == 1 ? "+" : "-");
        }
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void onRefreshStart() {
        // The loading layout shows only when the list is empty; otherwise the current rows stay
        // visible.
        if (records.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshSuccess(List list) {
        records.clear();
        // Reusing the append path also moves pageIndex on: load(1) leaves pageIndex at 1, a
        // successful refresh makes it 2, so the next load-more asks for page 2.
        onLoadMoreSuccess(list);
        // Fewer than PAGE_SIZE rows means there is no further page: 7 rows stop load-more, while
        // exactly 10 let it try page 2.
        listView.setIsLoadAll(records.size() < PAGE_SIZE);
    }

    @Override
    public void onRefreshFailure(IflyException e) {
    }

    @Override
    public void onRefreshFinish() {
        loadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        if (records.isEmpty()) {
            // An empty list after a refresh shows the no-record image and text; any rows hide it.
            showEmptyView(R.drawable.no_recharge_record, R.string.no_record);
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void onLoadMoreStart() {
    }

    @Override
    public void onLoadMoreSuccess(List list) {
        // A null page adds nothing but still moves pageIndex on.
        if (list != null) {
            records.addAll(list);
        }
        adapter.notifyDataSetChanged();
        pageIndex++;
    }

    @Override
    public void onLoadMoreFailure(IflyException e) {
    }

    @Override
    public void onLoadMoreFinish() {
        // Releases the list's loading-more state so the next scroll can trigger another load.
        listView.setLoadingMore(false);
    }

    @Override
    public void onNoMoreData() {
        listView.setIsLoadAll(true);
    }

    @Override
    protected String getStatisticsPageName() {
        return "PAGE_RECORD";
    }
}
