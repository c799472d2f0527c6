package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards an error, pause or complete broadcast to the reading activity; it holds that activity
 * until unregistered.
 */
class PlayerStateReceiver extends BroadcastReceiver{

    final BookReadActivity_ activity;

    PlayerStateReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Error, pause and complete are not told apart; each one leads to the same stopAudioView
        // call.
        activity.stopAudioView();
    }
}
