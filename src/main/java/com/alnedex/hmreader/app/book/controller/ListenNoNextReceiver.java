/*
 * Reads the nextChapterFromUser flag from each broadcast and passes it to showAudioEndTip on the
 * reading activity.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tells the activity that there is no next chapter to listen to.
 */
class ListenNoNextReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenNoNextReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is read through an empty bundle, so getBoolean returns false
        // instead of the call failing on null.
        this.activity.showAudioEndTip((intent.getExtras() == null ? new Bundle() : intent.getExtras()).getBoolean("nextChapterFromUser"));
    }
}
