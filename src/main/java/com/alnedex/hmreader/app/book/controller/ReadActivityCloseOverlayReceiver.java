package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the reader overlay on broadcast; it holds the activity until unregistered.
 */
class ReadActivityCloseOverlayReceiver extends BroadcastReceiver{

    final BookReadActivity_ activity;

    ReadActivityCloseOverlayReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.closeOverlay();
    }
}
