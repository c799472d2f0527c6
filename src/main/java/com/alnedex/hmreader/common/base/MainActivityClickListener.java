/*
 * Click handler that calls the activity's skipAdCountdown whenever the view it is attached to is
 * clicked.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {

    final MainActivity_ activity;

    MainActivityClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.skipAdCountdown();
    }
}
