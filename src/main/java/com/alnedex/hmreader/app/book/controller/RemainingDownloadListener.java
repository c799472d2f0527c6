/*
 * Left button of the non-Wi-Fi confirmation for the remaining scope; pressing it runs
 * startRemainingDownload without repeating the earlier checks.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class RemainingDownloadListener implements AlertDialog.OnClickListener {

    final AudioDownloadFragment fragment;

    RemainingDownloadListener(AudioDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startRemainingDownload();
    }
}
