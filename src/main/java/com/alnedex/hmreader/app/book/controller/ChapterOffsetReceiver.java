/*
 * Broadcast receiver that reads a chapter id and an offset from the intent and asks the activity
 * to switch to text mode at that spot.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ChapterOffsetReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    ChapterOffsetReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras, or a missing key, yield 0 for each int.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        int chapterId = extras.getInt("chapterId");
        int offset = extras.getInt("offset");
        activity.switchToTextMode(chapterId, offset);
    }
}
