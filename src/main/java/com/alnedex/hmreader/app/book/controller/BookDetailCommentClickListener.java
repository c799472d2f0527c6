package com.alnedex.hmreader.app.book.controller;

import android.view.View;

/**
 * Forwards a click to the activity's recommendation refresh; the clicked view is not inspected.
 */
class BookDetailCommentClickListener implements View.OnClickListener {

    final BookDetailActivity_ activity;

    BookDetailCommentClickListener(BookDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshRecommend();
    }
}
