/*
 * Left button of the non-Wi-Fi confirmation for the next-50 scope; pressing it runs
 * startNext50Download without repeating the earlier checks.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class Next50DownloadListener implements AlertDialog.OnClickListener {

    final AudioDownloadFragment fragment;

    Next50DownloadListener(AudioDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startNext50Download();
    }
}
