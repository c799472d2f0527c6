package com.alnedex.hmreader.app.search.controller;

import android.view.View;

/**
 * A hot word searches the word held in its tag.
 */
class HotKeyClickListener implements View.OnClickListener {

    final SearchBaseActivity activity;

    HotKeyClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold the word. Its toString becomes the searched keyword.
        activity.handler.obtainMessage(1, v.getTag().toString()).sendToTarget();
    }
}
