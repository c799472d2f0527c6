package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that reloads a blank chapter after an order, ignoring the intent contents.
 */
class ShelfRefreshReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ShelfRefreshReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.fetchChapterWithOrder();
    }
}
