/*
 * Click listener that calls clearInput on the search activity to empty the search box.
 */
package com.alnedex.hmreader.app.search.controller;

import android.view.View;

/**
 * Clears the search box.
 */
class ClearClickListener implements View.OnClickListener {

    final SearchBaseActivity activity;

    ClearClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearInput();
    }
}
