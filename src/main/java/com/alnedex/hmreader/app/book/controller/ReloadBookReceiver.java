package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that reloads the book on the activity, ignoring the intent contents.
 */
class ReloadBookReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ReloadBookReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.reloadBook();
    }
}
