/*
 * Base for a fragment that lists downloads: once its view exists, it caches the host activity, the
 * list and the clear and delete buttons, and leaves queryDownloads empty for subclasses that load
 * rows and set adapter.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.list.DownloadCursorAdapter;
import com.alnedex.hmreader.common.base.BaseFragment;

/**
 * A download list (layout fragment_download): binds the list and its buttons before the subclass
 * uses them; the subclass queries the rows.
 */
public class BaseListFragment extends BaseFragment {
    View clearButton;
    TextView deleteButton;
    Activity activity;
    ListView listView;
    DownloadCursorAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        listView = (ListView) view.findViewById(R.id.download_list);
        clearButton = view.findViewById(R.id.btn_clear);
        deleteButton = (TextView) view.findViewById(R.id.btn_delete);
    }

    protected void queryDownloads() {
    }

    /**
     * Deletes every task and its file; the list follows the provider.
     */
    void clearDownloads() {
        // adapter stays null until a subclass sets it, so clearing before any rows exist does
        // nothing.
        if (adapter != null) {
            adapter.deleteAllItems();
        }
    }
}
