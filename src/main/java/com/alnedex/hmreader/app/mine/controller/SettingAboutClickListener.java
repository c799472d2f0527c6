/*
 * Click listener that opens AboutActivity_, using the settings activity it holds as the starting
 * context for the intent.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Intent;
import android.view.View;

/**
 * Opens the about page.
 */
class SettingAboutClickListener implements View.OnClickListener {
    final SettingActivity_ activity;

    SettingAboutClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutActivity_.class));
    }
}
