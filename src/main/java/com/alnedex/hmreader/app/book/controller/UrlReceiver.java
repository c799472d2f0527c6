/*
 * Broadcast receiver that passes the intent's url string extra to the activity's
 * refreshAudioChapterIfSame method.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Refreshes the player when the download of the carried "url" completes.
 */
class UrlReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    UrlReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // Unlike the int receivers, a missing url gets no default value and is passed on as null.
        String url = extras.getString("url");
        activity.refreshAudioChapterIfSame(url);
    }
}
