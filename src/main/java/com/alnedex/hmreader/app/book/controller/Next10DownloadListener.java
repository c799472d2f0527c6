/*
 * Left button of the non-Wi-Fi confirmation for the next-10 scope; pressing it runs
 * startNext10Download without repeating the duplicate-task and network checks.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class Next10DownloadListener implements AlertDialog.OnClickListener {

    final AudioDownloadFragment fragment;

    Next10DownloadListener(AudioDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startNext10Download();
    }
}
