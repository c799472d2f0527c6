/*
 * Passes the audio chapter carried by a broadcast to the reading activity.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnedex.hmreader.app.bean.AudioChapter;

class AudioChapterReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    AudioChapterReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An empty Bundle stands in when the intent has no extras. A missing chapter then reaches
        // the activity as null and getParcelable is never called on null.
        this.activity.onAudioChapter((AudioChapter) (intent.getExtras() == null ? new Bundle() : intent.getExtras()).getParcelable("audioChapter"));
    }
}
