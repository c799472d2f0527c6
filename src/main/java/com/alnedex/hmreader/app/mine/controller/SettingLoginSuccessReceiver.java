/*
 * Broadcast receiver that re-runs the settings activity's initViews on every broadcast, so rows
 * pick up the new member state.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the settings after a login.
 */
class SettingLoginSuccessReceiver extends BroadcastReceiver {
    final SettingActivity_ activity;

    SettingLoginSuccessReceiver(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.initViews();
    }
}
