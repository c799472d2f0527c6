/*
 * Passes every click to the activity's downloadBook method; the clicked view is never read, so any
 * view can use it.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class BookDetailDownloadClickListener implements View.OnClickListener {

    final BookDetailActivity_ activity;

    BookDetailDownloadClickListener(BookDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.downloadBook();
    }
}
