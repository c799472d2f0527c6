package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards a prepared broadcast to the reading activity; it holds that activity until unregistered.
 */
class PlayerPreparedReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    PlayerPreparedReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so every action in the registered filter leads to
        // resumeAudioView.
        activity.resumeAudioView();
    }
}
