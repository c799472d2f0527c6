/*
 * Shows the activity's first-chapter tip whenever its broadcast arrives, ignoring the intent, and
 * keeps a strong reference to the activity until unregistered.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListenNoPreviousReceiver extends BroadcastReceiver{

    final BookReadActivity_ activity;

    ListenNoPreviousReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showFirstChapterTip();
    }
}
