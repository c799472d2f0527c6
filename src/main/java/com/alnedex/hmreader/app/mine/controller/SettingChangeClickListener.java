/*
 * Click listener that delegates to the held settings activity's changeAccount, which logs out and
 * opens login.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Logs out and opens the login screen.
 */
class SettingChangeClickListener implements View.OnClickListener {
    final SettingActivity_ activity;

    SettingChangeClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeAccount();
    }
}
