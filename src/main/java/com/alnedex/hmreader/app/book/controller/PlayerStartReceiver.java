package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards a start broadcast to the reading activity; it holds that activity until unregistered.
 */
class PlayerStartReceiver extends BroadcastReceiver{

    final BookReadActivity_ activity;

    PlayerStartReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action and extras are ignored; every delivered broadcast calls playAudioView on the
        // activity.
        activity.playAudioView();
    }
}
