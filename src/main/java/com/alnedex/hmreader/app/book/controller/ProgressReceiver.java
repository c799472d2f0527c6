/*
 * Broadcast receiver that asks the activity to seek to the percent carried in the progress extra.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ProgressReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    ProgressReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // A missing extra yields 0, so the activity is asked to seek to 0 percent.
        int progress = extras.getInt("progress");
        activity.seekToPercent(progress);
    }
}
