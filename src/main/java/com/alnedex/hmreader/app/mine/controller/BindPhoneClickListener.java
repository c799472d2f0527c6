package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Opens the phone login that binds a phone number to the account.
 */
class BindPhoneClickListener implements View.OnClickListener {
    final BindAccountActivity_ activity;

    BindPhoneClickListener(BindAccountActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity opens the login, and the binding happens in that login flow.
        activity.bindPhone();
    }
}
