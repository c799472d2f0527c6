/*
 * Broadcast receiver that relays three int extras from a playback update (progress, current
 * position and duration) to the activity's audio progress display.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PlaybackProgressReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    PlaybackProgressReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each extra missing from the intent defaults to 0, so an empty broadcast reports zero
        // progress, position and duration.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        int progress = extras.getInt("progress");
        int currentPosition = extras.getInt("currentPosition");
        int duration = extras.getInt("duration");
        activity.updateAudioProgress(progress, currentPosition, duration);
    }
}
