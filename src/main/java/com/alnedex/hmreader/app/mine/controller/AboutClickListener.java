/*
 * Forwards every click on the view it is attached to straight to the about activity's openAbout
 * method.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class AboutClickListener implements View.OnClickListener {

    final AboutActivity_ activity;

    AboutClickListener(AboutActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAbout();
    }
}
