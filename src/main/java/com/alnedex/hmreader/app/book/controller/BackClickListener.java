/*
 * Click listener that closes the catalog-and-bookmark activity it was built with by calling finish
 * on it.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TextCatalogAndBookmarkActivity_ activity;

    BackClickListener(TextCatalogAndBookmarkActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
