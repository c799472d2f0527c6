package com.alnedex.hmreader.app.book.controller;

import android.view.View;

/**
 * Forwards a click to the activity's listen handler and ignores which view was clicked.
 */
class BookDetailBuyClickListener implements View.OnClickListener {

    final BookDetailActivity_ activity;

    BookDetailBuyClickListener(BookDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.listenBook();
    }
}
