/*
 * On any broadcast it receives, reruns afterViews() on the bound-account activity, which rewrites
 * the phone and third-party fields.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the bound accounts after a phone was bound.
 */
class BindLoginSuccessReceiver extends BroadcastReceiver {
    final BindAccountActivity_ activity;

    BindLoginSuccessReceiver(BindAccountActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.afterViews();
    }
}
