/*
 * Handler that turns a message whose what is 10 into a PLAYER_PREPARING broadcast and logs it;
 * every other message is dropped. The broadcast goes through the LocalBroadcastManager of the
 * TTSService it holds, so only receivers registered with that in-process manager get it.
 */
package com.alnedex.hmreader.common.tts;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.iflytek.lab.util.Logging;

class PlaybackHandler extends Handler {

    final TTSService service;

    PlaybackHandler(TTSService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Intent intent = new Intent("com.alnedex.hmread.PLAYER_PREPARING");
                // The service doubles as the Context for the manager lookup, so the handler must
                // be built with a live service.
                android.support.v4.content.LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
                Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_PREPARING");
                break;
            default:
                break;
        }
    }
}
