/*
 * On any broadcast it receives, reloads the browse history through initListView(), which replaces
 * the list's adapter with freshly loaded rows.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the browse history when the article list changes.
 */
class BrowseHistoryRefreshReceiver extends BroadcastReceiver {
    final BrowseHistoryActivity_ activity;

    BrowseHistoryRefreshReceiver(BrowseHistoryActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.initListView();
    }
}
