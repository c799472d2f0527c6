/*
 * Click listener that opens WeChatFeedbackActivity from the held settings activity.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Opens the feedback page.
 */
class SettingFeedbackClickListener implements View.OnClickListener {
    final SettingActivity_ activity;

    SettingFeedbackClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WeChatFeedbackActivity.launch(activity);
    }
}
