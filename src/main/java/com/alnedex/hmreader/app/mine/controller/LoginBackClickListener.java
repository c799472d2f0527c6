/*
 * Finishes the login activity when the back view is tapped, returning to the screen that opened
 * it.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Leaves the login screen.
 */
class LoginBackClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginBackClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
