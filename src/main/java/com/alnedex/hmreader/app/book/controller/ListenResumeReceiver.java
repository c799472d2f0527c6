package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that removes the page's bookmark, ignoring the intent contents.
 */
class ListenResumeReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenResumeReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.removeBookmark();
    }
}
