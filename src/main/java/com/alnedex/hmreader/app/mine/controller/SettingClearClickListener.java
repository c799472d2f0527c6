/*
 * Click listener that delegates to the held settings activity's clearCache, which runs the cache
 * clearing task.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Clears the app's caches.
 */
class SettingClearClickListener implements View.OnClickListener {
    final SettingActivity_ activity;

    SettingClearClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearCache();
    }
}
