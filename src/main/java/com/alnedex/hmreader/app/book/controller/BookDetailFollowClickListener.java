/*
 * Passes every click to the activity's refreshShelfState method; the clicked view is never read,
 * so any view can use it.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class BookDetailFollowClickListener implements View.OnClickListener {

    final BookDetailActivity_ activity;

    BookDetailFollowClickListener(BookDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshShelfState();
    }
}
