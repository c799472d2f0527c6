/*
 * Asks the audio download fragment to download all remaining chapters when that row is clicked.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class RestChaptersClickListener implements View.OnClickListener {
    final AudioDownloadFragment2 fragment;

    RestChaptersClickListener(AudioDownloadFragment2 audioDownloadFragment2) {
        this.fragment = audioDownloadFragment2;
    }

    @Override
    public void onClick(View v) {
        this.fragment.downloadRemaining();
    }
}
