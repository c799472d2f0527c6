/*
 * Broadcast receiver bound to a settings activity; whenever it receives a broadcast it shows the
 * feed_success tip on that activity, ignoring the intent's contents.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.alnedex.hmreader.R;

/**
 * Confirms a sent feedback.
 */
class SettingFeedSuccessReceiver extends BroadcastReceiver {
    final SettingActivity_ activity;

    SettingFeedSuccessReceiver(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showTip(activity.getString(R.string.feed_success), 1);
    }
}
