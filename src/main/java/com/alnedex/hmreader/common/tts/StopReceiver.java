/*
 * Broadcast receiver that ignores the intent's action and extras and calls playPrevious on the
 * TTSService_ it was built with, once per broadcast.
 */
package com.alnedex.hmreader.common.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopReceiver extends BroadcastReceiver {

    final TTSService_ service;

    StopReceiver(TTSService_ service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.playPrevious();
    }
}
