/*
 * Receives the async query result for the downloaded list. It wraps the cursor in a new
 * DownloadedAdapter bound to the fragment's record, and then either shows the empty-state view or
 * attaches the adapter to the list.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.list.DownloadedAdapter;

class DownloadedQueryHandler extends AsyncQueryHandler {

    final DownloadBaseFragment fragment;

    DownloadedQueryHandler(DownloadBaseFragment fragment, ContentResolver resolver) {
        super(resolver);
        this.fragment = fragment;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        fragment.adapter = new DownloadedAdapter(fragment.activity, fragment.record, R.layout.item_list_downloaded, cursor);
        // Selection changes go to DownloadedSelectionListener, which updates the delete button.
        fragment.adapter.setSelectionListener(new DownloadedSelectionListener(this));
        // In the empty case the adapter is still stored on the fragment, but it is not attached to
        // the list.
        if (fragment.adapter.isEmpty()) {
            fragment.showEmptyView(R.drawable.empty_download, R.string.empty_download);
        } else {
            fragment.hideEmptyView();
            fragment.listView.setAdapter(fragment.adapter);
        }
    }

}
