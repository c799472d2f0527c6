/*
 * Click listener that opens the feedback form through FeedBackActivity.start, with the held
 * activity as context and null as the second argument.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Opens the feedback form.
 */
class WeChatFeedbackClickListener implements View.OnClickListener {
    final WeChatFeedbackActivity_ activity;

    WeChatFeedbackClickListener(WeChatFeedbackActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedBackActivity.start(activity, null);
    }
}
