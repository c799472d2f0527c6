/*
 * Click handler for the submit button that runs the activity's search on the text the search box
 * holds.
 */
package com.alnedex.hmreader.app.search.controller;

import android.view.View;

/**
 * Searches the text in the box.
 */
class SubmitClickListener implements View.OnClickListener {

    final SearchBaseActivity activity;

    SubmitClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doSearch();
    }
}
