package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards a resume broadcast to the reading activity; it holds that activity until unregistered.
 */
class ReadActivityResumeAudioReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    ReadActivityResumeAudioReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.resumeAudioView();
    }
}
