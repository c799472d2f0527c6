/*
 * Broadcast receiver that, on any intent it receives, calls pauseAndStay on the audio service it
 * was built with.
 */
package com.alnedex.hmreader.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioServiceReceiver extends BroadcastReceiver {
    final AudioService_ service;

    AudioServiceReceiver(AudioService_ service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        service.pauseAndStay();
    }

}//end AudioServiceReceiver
