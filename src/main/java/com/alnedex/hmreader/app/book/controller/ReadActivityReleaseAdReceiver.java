package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Releases the activity's ad on broadcast; it holds the activity until unregistered.
 */
class ReadActivityReleaseAdReceiver extends BroadcastReceiver{

    final BookReadActivity_ activity;

    ReadActivityReleaseAdReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.releaseAd();
    }
}
