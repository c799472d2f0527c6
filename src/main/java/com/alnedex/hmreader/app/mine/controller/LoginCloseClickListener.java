/*
 * Finishes the login activity on a tap, the same action as the back listener, with nothing saved.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Closes the login screen.
 */
class LoginCloseClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginCloseClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
