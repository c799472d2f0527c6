/*
 * Click handler that asks the search activity it holds to replace the shown hot words with another
 * batch.
 */
package com.alnedex.hmreader.app.search.controller;

import android.view.View;

/**
 * Shows another batch of hot words.
 */
class RefreshClickListener implements View.OnClickListener {

    final SearchBaseActivity activity;

    RefreshClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshHotKeys();
    }
}
