package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Forwards the play time to the activity.
 */
class PlayTimeReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    PlayTimeReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no extras or no "playTime", the value passed on is 0.
        this.activity.onPlayTime((intent.getExtras() == null ? new Bundle() : intent.getExtras()).getInt("playTime"));
    }
}
