package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Logs in with the phone number and code.
 */
class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginButtonClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Validation and the loading state are handled in login(), not here.
        activity.login();
    }
}
