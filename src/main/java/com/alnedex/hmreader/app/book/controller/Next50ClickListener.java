/*
 * Asks the audio download fragment to download the next 50 chapters when that row is clicked.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class Next50ClickListener implements View.OnClickListener {
    final AudioDownloadFragment2 fragment;

    Next50ClickListener(AudioDownloadFragment2 audioDownloadFragment2) {
        this.fragment = audioDownloadFragment2;
    }

    @Override
    public void onClick(View v) {
        this.fragment.downloadNext50();
    }
}
