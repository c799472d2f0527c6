/*
 * Holds the reading activity and calls its loadChapterAt once per broadcast.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnedex.hmreader.app.bean.TextChapter;

/**
 * Forwards the chapter id and the serialized text chapter for listening to the activity.
 */
class TtsChapterReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    TtsChapterReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without extras an empty bundle is read, giving chapter id 0 and a null text chapter
        // rather than an exception.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // The cast throws ClassCastException if the textChapter extra holds a serializable value
        // of another type.
        this.activity.loadChapterAt(extras.getInt("chapterId"), (TextChapter) extras.getSerializable("textChapter"));
    }
}
