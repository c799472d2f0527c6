/*
 * Pauses the TTSService player when the phone starts ringing and resumes it once the call state
 * returns to idle. Other call states leave playback alone, and the base listener is always called
 * afterwards.
 */
package com.alnedex.hmreader.common.tts;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alnedex.hmreader.common.network.DebugFlags;

class PhoneCallListener extends PhoneStateListener {

    final TTSService service;

    PhoneCallListener(TTSService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                if (service.player != null) {
                    service.player.pause();
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // A set pendingResume on the service blocks this automatic resume; after a resume,
                // DebugFlags.isPlaying copies the player's actual state.
                if (service.player != null && !service.pendingResume) {
                    service.player.resume();
                    DebugFlags.isPlaying = service.player.isPlaying();
                }
                break;
            default:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
