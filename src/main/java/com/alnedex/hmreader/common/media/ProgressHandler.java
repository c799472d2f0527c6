/*
 * Runs a 5-second loop on message 1000: while the player plays, it reports listening stats,
 * restarts startTime and queues the next message on service.handler; otherwise it zeroes startTime
 * and the loop ends.
 */
package com.alnedex.hmreader.common.media;

import android.os.Handler;
import android.os.Message;

/**
 * 播放中每5秒统计一次收听时长。
 */
class ProgressHandler extends Handler {

    final PlaybackService service;

    ProgressHandler(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            if (!service.player.isPlaying()) {
                service.startTime = 0;
                return;
            }
            service.reportListenStats();
            service.startTime = System.currentTimeMillis();
            service.handler.sendEmptyMessageDelayed(1000, 5000L);
        }
    }
}
