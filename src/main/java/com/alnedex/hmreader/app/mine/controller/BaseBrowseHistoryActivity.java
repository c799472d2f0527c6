/*
 * Loads the browse history through BrowsePresenter and shows it with a BrowseListAdapter, or shows
 * an empty view. initListView() builds a new presenter and callback on each call, so
 * BrowseHistoryRefreshReceiver can call it again to reload.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.BrowseInfo;
import com.alnedex.hmreader.app.mine.account.BrowsePresenter;
import com.alnedex.hmreader.app.mine.list.BrowseListAdapter;
import com.alnedex.hmreader.app.mine.view.BrowseCallback;
import com.alnedex.hmreader.common.base.BaseActivity;

import java.util.List;

/**
 * Locally recorded browse history, newest first: articles and books.
 */
public class BaseBrowseHistoryActivity extends BaseActivity {
    ListView browseListView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BrowseHistoryActivity_.class));
    }

    /**
     * (Re)loads the history into the list.
     */
    public void initListView() {
        // Only onEmpty, onClear and onLoaded change the screen; start and finish leave it as it
        // is.
        new BrowsePresenter(new BrowseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onEmpty() {
                browseListView.setEmptyView(findViewById(R.id.empty));
            }

            @Override
            public void onClear() {
                // A cleared history is shown the same way as an empty one.
                onEmpty();
            }

            @Override
            public void onLoaded(List<BrowseInfo> browseList) {
                // Each load sets a fresh adapter, so a reload replaces the old rows instead of
                // adding to them.
                browseListView.setAdapter(new BrowseListAdapter(BaseBrowseHistoryActivity.this, browseList, R.layout.activity_browse_list_book_item));
            }
        }).loadBrowseHistory();
    }

    @Override
    protected String getPageName() {
        return "PAGE_HISTORY";
    }
}
