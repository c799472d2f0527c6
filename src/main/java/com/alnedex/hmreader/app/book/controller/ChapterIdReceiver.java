package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Reads the "chapterId" extra and passes it to the activity's onReserved.
 */
class ChapterIdReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    ChapterIdReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // Without extras the value defaults to 0.
        int reserved = extras.getInt("chapterId");
        activity.onReserved(reserved);
    }
}
