package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that adds a bookmark at the page, ignoring the intent contents.
 */
class ListenStopReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenStopReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.addBookmark();
    }
}
