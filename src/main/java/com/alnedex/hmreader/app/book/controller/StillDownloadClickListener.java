/*
 * Handles "still download" in the off-Wi-Fi dialog of confirmNext50Download by enqueueing the next
 * 50 chapters with no further check.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class StillDownloadClickListener implements AlertDialog.OnClickListener {
    final BaseDownloadFragment fragment;

    StillDownloadClickListener(BaseDownloadFragment baseDownloadFragment) {
        this.fragment = baseDownloadFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.enqueueNext50();
    }
}
