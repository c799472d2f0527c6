/*
 * Click handler that asks its download record fragment to delete the currently selected items.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final DownloadRecordFragment fragment;

    DeleteClickListener(DownloadRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteSelected();
    }
}
