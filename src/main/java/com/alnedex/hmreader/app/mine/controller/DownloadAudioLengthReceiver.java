/*
 * On any broadcast it receives, rereads the free space of the app's external files directory and
 * rewrites the capacity text through refreshCapacity().
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the storage text when a download's size changes.
 */
class DownloadAudioLengthReceiver extends BroadcastReceiver {
    final DownloadManagerActivity_ activity;

    DownloadAudioLengthReceiver(DownloadManagerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshCapacity();
    }
}
