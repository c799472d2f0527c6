package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

/**
 * A long press on the logo shows the build's version and channel.
 */
class AboutLogoLongClickListener implements View.OnLongClickListener {
    final AboutActivity_ activity;

    AboutLogoLongClickListener(AboutActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showBuildInfo();
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
