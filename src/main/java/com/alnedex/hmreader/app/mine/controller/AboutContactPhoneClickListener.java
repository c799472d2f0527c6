package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * Dials the contact phone number shown on the about page.
 */
class AboutContactPhoneClickListener implements View.OnClickListener {
    final AboutActivity_ activity;

    AboutContactPhoneClickListener(AboutActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener only forwards the click; the dialing is done by the activity.
        activity.callContactPhone();
    }
}
