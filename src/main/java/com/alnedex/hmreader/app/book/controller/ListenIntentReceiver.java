package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the battery intent to the activity unchanged; the activity reads the extras it needs.
 */
class ListenIntentReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenIntentReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.updateBattery(intent);
    }
}
