/*
 * Click listener that calls toggleNotification on the held settings activity, flipping the stored
 * preference.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Switches push notifications on or off.
 */
class SettingNotificationClickListener implements View.OnClickListener {
    final SettingActivity_ activity;

    SettingNotificationClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleNotification();
    }
}
