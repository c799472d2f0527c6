/*
 * Empties the code field by writing an empty string into the activity's codeEdit; the phone field
 * is left as it is.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Clears the verification code field.
 */
class LoginClearCodeClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginClearCodeClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.codeEdit.setText("");
    }
}
