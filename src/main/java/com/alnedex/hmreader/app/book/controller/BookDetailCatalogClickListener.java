/*
 * Passes every click to the activity's shareBook method; the clicked view is never read, so one
 * instance can serve any view.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class BookDetailCatalogClickListener implements View.OnClickListener {

    final BookDetailActivity_ activity;

    BookDetailCatalogClickListener(BookDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareBook();
    }
}
