/*
 * Treats message 1000 as a repeating five-second tick for listening time. While the player plays,
 * each tick calls recordPlayDuration, restamps listenStartTime and posts the next tick through
 * playbackHandler.
 */
package com.alnedex.hmreader.common.tts;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final TTSService service;

    ProgressHandler(TTSService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // A missing or stopped player ends the loop with listenStartTime zeroed, because
                // no new tick is posted.
                if (service.player == null || !service.player.isPlaying()) {
                    service.listenStartTime = 0;
                    return;
                }
                if (service.player != null && !service.player.isPlaying()) {
                    return;
                }
                service.recordPlayDuration();
                service.listenStartTime = System.currentTimeMillis();
                service.playbackHandler.sendEmptyMessageDelayed(1000, 5000L);
                break;
            default:
                break;
        }
    }

}
