/*
 * On any broadcast it receives, reloads the collected articles through initListView(), which sets
 * a new adapter with the loaded rows.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the collected articles when the article list changes.
 */
class CollectRefreshReceiver extends BroadcastReceiver {
    final CollectActivity_ activity;

    CollectRefreshReceiver(CollectActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.initListView();
    }
}
