package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Toggles the reader menu on broadcast; it holds the activity until unregistered.
 */
class ReadActivityToggleMenuReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    ReadActivityToggleMenuReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.toggleMenu();
    }
}
