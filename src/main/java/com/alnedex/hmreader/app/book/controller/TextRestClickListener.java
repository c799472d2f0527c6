/*
 * Starts the "all remaining chapters" text download flow of the fragment when its button is
 * clicked.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class TextRestClickListener implements View.OnClickListener {
    final TextDownloadFragment fragment;

    TextRestClickListener(TextDownloadFragment textDownloadFragment) {
        this.fragment = textDownloadFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startRestDownload();
    }
}
