package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that disables chapter navigation while an external resource is prepared.
 */
class CatalogReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    CatalogReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.disableChapterNav();
    }
}
