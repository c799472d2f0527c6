/*
 * Calls submitFeedback on the error-correction activity for each click, and keeps that activity
 * for its lifetime.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final ErrorCorrectionActivity_ activity;

    SendClickListener(ErrorCorrectionActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitFeedback();
    }
}
