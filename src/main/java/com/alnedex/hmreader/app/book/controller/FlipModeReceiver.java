/*
 * Broadcast receiver that forwards the flip_mode int extra to the activity's flip mode setter.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class FlipModeReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    FlipModeReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // Without the extra this sets mode 0, because getInt defaults to 0.
        int flipMode = extras.getInt("flip_mode");
        activity.setFlipMode(flipMode);
    }
}
