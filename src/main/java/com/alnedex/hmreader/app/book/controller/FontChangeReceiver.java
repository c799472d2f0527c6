package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Lays the cached chapters out again at the new font size on broadcast.
 */
class FontChangeReceiver extends BroadcastReceiver{

    final BookReadActivity_ activity;

    FontChangeReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any matching broadcast only calls the book view's saveProgress; the intent is not read.
        activity.bookView.saveProgress();
    }
}
