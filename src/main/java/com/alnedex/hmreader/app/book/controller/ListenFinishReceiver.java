package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that starts the next-50 chapter download, ignoring the intent contents.
 */
class ListenFinishReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenFinishReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.loadChaptersBatch();
    }
}
