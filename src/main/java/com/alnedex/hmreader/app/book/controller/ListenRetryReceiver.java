package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that starts the download of the remaining chapters, ignoring the intent contents.
 */
class ListenRetryReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenRetryReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.loadRemainingChapters();
    }
}
