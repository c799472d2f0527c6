package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards a preparing broadcast to the reading activity; it keeps a strong reference to it, so
 * unregister it before the activity is gone.
 */
class PlayerPreparingReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    PlayerPreparingReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every matching broadcast calls pauseAudioView, whatever action or extras the intent
        // carries.
        activity.pauseAudioView();
    }
}
