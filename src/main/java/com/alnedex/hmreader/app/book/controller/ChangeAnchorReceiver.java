package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that shows the current anchor in the player, ignoring the intent contents.
 */
class ChangeAnchorReceiver extends BroadcastReceiver {
    /**
     * Strong reference to the activity, so this receiver must be unregistered before the activity
     * is destroyed.
     */
    final BookReadActivity_ activity;

    ChangeAnchorReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.setAudioAnchor();
    }
}
