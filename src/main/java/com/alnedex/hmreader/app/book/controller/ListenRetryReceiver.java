package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that forwards a listen retry to the activity, ignoring the intent contents.
 */
class ListenRetryReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenRetryReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.handleListenRetry();
    }
}
