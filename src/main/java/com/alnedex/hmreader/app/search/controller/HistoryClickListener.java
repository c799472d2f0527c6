package com.alnedex.hmreader.app.search.controller;

import android.view.View;

/**
 * A history word searches the word held in its tag.
 */
class HistoryClickListener implements View.OnClickListener {

    final SearchBaseActivity activity;

    HistoryClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold the word. Its toString becomes the searched keyword.
        activity.handler.obtainMessage(1, v.getTag().toString()).sendToTarget();
    }
}
