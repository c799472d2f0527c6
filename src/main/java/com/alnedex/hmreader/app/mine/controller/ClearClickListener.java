/*
 * Click handler that asks its download record fragment to clear its records; all of the clearing
 * work happens in the fragment.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final DownloadRecordFragment fragment;

    ClearClickListener(DownloadRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearRecords();
    }
}
