/*
 * Left button of the non-Wi-Fi confirmation for the current chapter: pressing it starts that
 * chapter's download and closes the download dialog.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class CurrentChapterDownloadListener implements AlertDialog.OnClickListener {

    final AudioDownloadFragment fragment;

    CurrentChapterDownloadListener(AudioDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AudioDownloadFragment.startCurrentDownloadFor(fragment);
    }
}
