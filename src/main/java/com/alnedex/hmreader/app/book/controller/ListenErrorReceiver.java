/*
 * Shows an error message carried by a broadcast through the reading activity.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ListenErrorReceiver extends BroadcastReceiver {
    final BookReadActivity_ activity;

    ListenErrorReceiver(BookReadActivity_ bookReadActivity_) {
        this.activity = bookReadActivity_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extras bundle is replaced by an empty one, so an absent "err_msg" reaches
        // showMessage as null.
        String string = (intent.getExtras() == null ? new Bundle() : intent.getExtras()).getString("err_msg");
        this.activity.showMessage(string);
    }
}
