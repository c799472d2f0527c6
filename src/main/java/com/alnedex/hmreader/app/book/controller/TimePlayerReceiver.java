/*
 * Passes the playTime value from each broadcast to setAudioProgress on the reading activity.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class TimePlayerReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    TimePlayerReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras are read through an empty bundle, so the progress is set to 0.
        this.activity.setAudioProgress((intent.getExtras() == null ? new Bundle() : intent.getExtras()).getInt("playTime"));
    }
}
