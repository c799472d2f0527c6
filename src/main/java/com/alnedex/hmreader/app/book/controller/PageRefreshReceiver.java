package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that switches the reader to listening, ignoring the intent contents.
 */
class PageRefreshReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    PageRefreshReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.switchToTts();
    }
}
