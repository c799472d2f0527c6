package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tells the activity to move to the next chapter.
 */
class NextChapterReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    NextChapterReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag says whether the user asked for the next chapter; with no extras it is false.
        this.activity.onNextChapter((intent.getExtras() == null ? new Bundle() : intent.getExtras()).getBoolean("nextChapterFromUser"));
    }
}
