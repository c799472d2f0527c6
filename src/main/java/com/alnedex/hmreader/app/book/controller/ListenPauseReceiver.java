package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that clears the feedback draft after a sent report, ignoring the intent contents.
 */
class ListenPauseReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenPauseReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.clearFeedbackDraft();
    }
}
