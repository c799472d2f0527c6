/*
 * Resets the reading activity's audio progress whenever its broadcast arrives, ignoring the
 * intent, and holds that activity until unregistered.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimerEndReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    TimerEndReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.resetAudioProgress();
    }
}
