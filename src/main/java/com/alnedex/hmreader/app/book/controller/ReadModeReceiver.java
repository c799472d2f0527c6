package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that hides the system bars after the more menu closes, ignoring the intent
 * contents.
 */
class ReadModeReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ReadModeReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideMenuAndBar();
    }
}
