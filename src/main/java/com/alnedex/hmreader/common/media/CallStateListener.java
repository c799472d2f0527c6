/*
 * Pauses the PlaybackService through pauseAndStay while the phone rings, and resumes its player on
 * the return to idle only when the service's wasPlayingBeforePause flag is set.
 */
package com.alnedex.hmreader.common.media;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 来电时暂停播放，挂断后恢复来电前在播的内容。
 */
class CallStateListener extends PhoneStateListener {

    final PlaybackService service;

    CallStateListener(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                service.pauseAndStay();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (service.wasPlayingBeforePause) {
                    // The flag is cleared before resuming, so a later idle state does not resume
                    // playback a second time.
                    service.wasPlayingBeforePause = false;
                    service.player.resume();
                }
                break;
            default:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
