/*
 * Re-applies the reading activity's theme whenever its broadcast arrives, ignoring the intent, and
 * keeps a strong reference to that activity until it is unregistered.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChangeThemeReceiver extends BroadcastReceiver{

    final BookReadActivity_ activity;

    ChangeThemeReceiver(BookReadActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.applyTheme();
    }
}
