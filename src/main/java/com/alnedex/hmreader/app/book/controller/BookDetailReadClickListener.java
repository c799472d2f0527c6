/*
 * Passes every click to the activity's readOrListen method; the clicked view is never read, so any
 * view can use it.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class BookDetailReadClickListener implements View.OnClickListener {

    final BookDetailActivity_ activity;

    BookDetailReadClickListener(BookDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.readOrListen();
    }
}
