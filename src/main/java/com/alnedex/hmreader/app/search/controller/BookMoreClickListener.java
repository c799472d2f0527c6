/*
 * Click listener that calls toggleBookMore on the search activity each time it is tapped.
 */
package com.alnedex.hmreader.app.search.controller;

import android.view.View;

/**
 * Folds or unfolds the shelf matches.
 */
class BookMoreClickListener implements View.OnClickListener {

    final SearchBaseActivity activity;

    BookMoreClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleBookMore();
    }
}
