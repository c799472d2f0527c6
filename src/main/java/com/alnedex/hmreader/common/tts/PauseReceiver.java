/*
 * Broadcast receiver that ignores the intent's action and extras and calls togglePlayback on the
 * TTSService_ it was built with, once per broadcast.
 */
package com.alnedex.hmreader.common.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PauseReceiver extends BroadcastReceiver {

    final TTSService_ service;

    PauseReceiver(TTSService_ service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.togglePlayback();
    }
}
