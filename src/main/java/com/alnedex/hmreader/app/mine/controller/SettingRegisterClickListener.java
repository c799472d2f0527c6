package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Opens login, or the bound accounts when logged in.
 */
class SettingRegisterClickListener implements View.OnClickListener {
    final SettingActivity_ activity;

    SettingRegisterClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same row opens login for guests and the bound accounts for members.
        activity.openAccount();
    }
}
