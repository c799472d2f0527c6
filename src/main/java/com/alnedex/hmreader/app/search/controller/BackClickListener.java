/*
 * Click listener that calls close on the search activity, which ends the search screen.
 */
package com.alnedex.hmreader.app.search.controller;

import android.view.View;

/**
 * Closes the search screen.
 */
class BackClickListener implements View.OnClickListener {

    final SearchBaseActivity activity;

    BackClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
