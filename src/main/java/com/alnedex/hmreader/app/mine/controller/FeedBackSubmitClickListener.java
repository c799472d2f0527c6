/*
 * Click handler that runs the feedback activity's submit, which validates the form before sending.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class FeedBackSubmitClickListener implements View.OnClickListener {

    final FeedBackActivity_ activity;

    FeedBackSubmitClickListener(FeedBackActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
