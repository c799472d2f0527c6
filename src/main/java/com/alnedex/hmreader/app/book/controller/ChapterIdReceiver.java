/*
 * Broadcast receiver that passes the chapterId int extra to the activity, with null as the second
 * argument.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Reads the "chapterId" extra and makes the activity listen from that chapter.
 */
class ChapterIdReceiver extends BroadcastReceiver {

    final BookReadActivity_ activity;

    ChapterIdReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is read from an empty bundle, so chapterId falls back to 0
        // instead of throwing.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        int reserved = extras.getInt("chapterId");
        activity.loadChapterAt(reserved, null);
    }
}
