package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that opens the more menu, ignoring the intent
 * contents.
 */
class ListenStateReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenStateReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.showFeedbackDialog();
    }
}
