/*
 * Starts the download of the current audio chapter when its row in the audio download dialog is
 * clicked.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class CurrentChapterClickListener implements View.OnClickListener {
    final AudioDownloadFragment2 fragment;

    CurrentChapterClickListener(AudioDownloadFragment2 audioDownloadFragment2) {
        this.fragment = audioDownloadFragment2;
    }

    @Override
    public void onClick(View v) {
        this.fragment.downloadCurrentChapter();
    }
}
