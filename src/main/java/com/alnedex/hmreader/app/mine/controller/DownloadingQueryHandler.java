/*
 * Turns the downloading query's cursor into a DownloadingAdapter on the fragment, hooks up
 * selection reporting, and then shows either the empty-state view or the list.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.list.DownloadingAdapter;

class DownloadingQueryHandler extends AsyncQueryHandler {

    final DownloadingFragment fragment;

    DownloadingQueryHandler(DownloadingFragment fragment, ContentResolver resolver) {
        super(resolver);
        this.fragment = fragment;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // A null cursor is ignored, so the previous adapter and view state stay as they were.
        if (cursor != null) {
            fragment.adapter = new DownloadingAdapter(fragment.activity, R.layout.item_list_downloading, cursor);
            fragment.adapter.setSelectionListener(new DownloadingSelectionListener(this));
            if (fragment.adapter.isEmpty()) {
                fragment.showEmptyView(R.drawable.empty_download, R.string.empty_downloading);
            } else {
                fragment.hideEmptyView();
                fragment.listView.setAdapter(fragment.adapter);
            }
        }
    }

}
