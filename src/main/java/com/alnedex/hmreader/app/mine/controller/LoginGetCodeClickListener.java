package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Requests a verification code for the phone number.
 */
class LoginGetCodeClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginGetCodeClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // requestCode() checks the phone length and disables the button until a retry.
        activity.requestCode();
    }
}
