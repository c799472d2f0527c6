/*
 * Broadcast receiver that calls the activity's refreshListenTab for every intent it receives,
 * without reading the intent's action or extras.
 */
package com.alnedex.hmreader.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainActivityUpdateReceiver extends BroadcastReceiver {

    final MainActivity_ activity;

    MainActivityUpdateReceiver(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.refreshListenTab();
    }
}
