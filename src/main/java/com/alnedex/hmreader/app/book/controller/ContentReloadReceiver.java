package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that makes the activity reload the content, ignoring the intent contents.
 */
class ContentReloadReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ContentReloadReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.reloadContent();
    }
}
