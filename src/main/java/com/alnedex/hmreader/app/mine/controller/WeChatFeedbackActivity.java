package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.alnedex.hmreader.common.base.BaseActivity;

/**
 * Feedback page: the WeChat contact and the row that opens the feedback form.
 */
public class WeChatFeedbackActivity extends BaseActivity {
    LinearLayout feedbackLayout;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WeChatFeedbackActivity_.class));
    }

    /**
     * Nothing to set up here; the layout and the listener on feedbackLayout do the work.
     */
    public void initViews() {
    }

    @Override
    protected String getPageName() {
        return "PAGE_HELP";
    }
}
