package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that reloads a blank chapter after login, ignoring the intent contents.
 */
class LoginSuccessReceiver extends BroadcastReceiver {
    /**
     * Strong reference to the activity. Unregister this receiver before the activity is destroyed
     * so the activity can be released.
     */
    final BookReadActivity_ activity;

    LoginSuccessReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.fetchChapterIfBlank();
    }
}
