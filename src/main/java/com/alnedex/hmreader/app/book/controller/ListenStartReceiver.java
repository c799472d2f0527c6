package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that opens the download menu, ignoring the intent contents.
 */
class ListenStartReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenStartReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.checkFlowDownload();
    }
}
