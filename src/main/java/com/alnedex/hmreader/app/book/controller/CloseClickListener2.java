/*
 * Calls refresh on the audio download fragment when the close button it was attached to in
 * onViewChanged is clicked.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final AudioDownloadFragment2 fragment;

    CloseClickListener2(AudioDownloadFragment2 audioDownloadFragment2) {
        this.fragment = audioDownloadFragment2;
    }

    @Override
    public void onClick(View v) {
        this.fragment.refresh();
    }
}
