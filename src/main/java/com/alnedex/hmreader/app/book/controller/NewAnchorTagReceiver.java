package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the player's new-anchor tag on broadcast; it holds the activity until unregistered.
 */
class NewAnchorTagReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    NewAnchorTagReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any matching broadcast calls enableSeekBar; the intent's action and extras are not read.
        activity.enableSeekBar();
    }
}
