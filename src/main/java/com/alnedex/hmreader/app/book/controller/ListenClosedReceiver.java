/*
 * Holds the reading activity given at construction and, on each broadcast it receives, re-enables
 * chapter navigation there regardless of action or extras.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that enables chapter navigation, ignoring the intent contents.
 */
class ListenClosedReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenClosedReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.enableChapterNav();
    }
}
