/*
 * Click listener that calls clearHistory on the search activity, which removes the stored search
 * words.
 */
package com.alnedex.hmreader.app.search.controller;

import android.view.View;

/**
 * Clears the search history.
 */
class HistoryRefreshClickListener implements View.OnClickListener {

    final SearchBaseActivity activity;

    HistoryRefreshClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearHistory();
    }
}
