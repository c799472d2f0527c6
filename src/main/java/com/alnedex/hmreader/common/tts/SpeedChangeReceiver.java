/*
 * Broadcast receiver that reads the int stored under the "speed" extra and passes it to
 * changeRate. A missing extra, or an intent with no extras at all, yields 0 because Bundle.getInt
 * defaults to 0.
 */
package com.alnedex.hmreader.common.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class SpeedChangeReceiver extends BroadcastReceiver {

    final TTSService_ service;

    SpeedChangeReceiver(TTSService_ service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        int speed = bundle.getInt("speed");
        service.changeRate(speed);
    }

}
