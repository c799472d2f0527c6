package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that restores the player controls once an external resource is prepared,
 * ignoring the intent contents.
 */
class ResourcePreparedReceiver extends BroadcastReceiver {
    /**
     * Holds the activity strongly. Unregister before it is destroyed so the activity can be
     * released.
     */
    final BookReadActivity_ activity;

    ResourcePreparedReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.restoreAudioControls();
    }
}
