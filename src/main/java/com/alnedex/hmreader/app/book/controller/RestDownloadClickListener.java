/*
 * Handles "still download" in the off-Wi-Fi dialog of confirmRestDownload by enqueueing the
 * remaining chapters with no further check.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class RestDownloadClickListener implements AlertDialog.OnClickListener {
    final BaseDownloadFragment fragment;

    RestDownloadClickListener(BaseDownloadFragment baseDownloadFragment) {
        this.fragment = baseDownloadFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.enqueueRest();
    }
}
