/*
 * Starts the "next 50 chapters" text download flow of the fragment when its button is clicked.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class TextNext50ClickListener implements View.OnClickListener {
    final TextDownloadFragment fragment;

    TextNext50ClickListener(TextDownloadFragment textDownloadFragment) {
        this.fragment = textDownloadFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startNext50Download();
    }
}
