/*
 * Lists downloads that have not finished successfully. When its view is created, it attaches a
 * clear button handler that asks for confirmation, then starts an async query against the download
 * provider. The result arrives in DownloadingQueryHandler, which fills the list. The query handler
 * is created once and reused by later queries.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.AsyncQueryHandler;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.download.DownloadConstants;

public class DownloadingFragment extends BaseListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The clear handler is attached before the query starts, so it does not depend on the
        // result.
        bindListeners();
        queryDownloads();
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new ClearDialogClickListener(this));
    }

    private AsyncQueryHandler queryHandler;

    @Override
    protected void queryDownloads() {
        // Only these columns come back in the cursor that the downloading adapter receives.
        String[] projection = new String[]{
                "_id",
                "thumbnail",
                "title",
                "duration",
                "status",
                "current_bytes",
                "total_bytes",
                "control"
        };
        // One handler is reused; it ignores the token and cookie, so passing 0 and null is
        // harmless.
        if (queryHandler == null) {
            queryHandler = new DownloadingQueryHandler(this, activity.getContentResolver());
        }
        // Visible downloads whose status is not a 2xx success
        queryHandler.startQuery(
                0,
                null,
                DownloadConstants.CONTENT_URI,
                projection,
                "((status<200) OR (status>=300)) AND visibility=1",
                null,
                "last_modified"
        );
    }

}
