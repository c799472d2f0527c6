/*
 * Forwards every broadcast it receives to the anchor activity it was built with, so that activity
 * runs refreshAnchor whatever the intent holds.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AnchorReceiver extends BroadcastReceiver {
    final AnchorActivity_ activity;

    AnchorReceiver(AnchorActivity_ anchorActivity_) {
        this.activity = anchorActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.refreshAnchor();
    }
}
