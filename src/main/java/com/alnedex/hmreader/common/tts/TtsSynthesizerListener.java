/*
 * Relays the iFlytek synthesizer callbacks for one TtsPlayer into that player's fields and its
 * mediaCallback. Begin and resume set playing and post message 0 to the player's timer; pause and
 * completion clear playing and remove any pending message 0. Progress reports pair the engine's
 * percent with the timer's elapsed milliseconds. Every call into mediaCallback is skipped while it
 * is null, so playing and the timer are still updated without a listener.
 */
package com.alnedex.hmreader.common.tts;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.lab.util.Logging;

class TtsSynthesizerListener implements SynthesizerListener {

    final TtsPlayer player;

    TtsSynthesizerListener(TtsPlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {
        if (player.mediaCallback != null) {
            // Only the buffer percent reaches the callback; the begin and end positions and the
            // info string are only logged, and only when a callback is set.
            player.mediaCallback.onBufferingUpdate(i);
            Log.d(TtsPlayer.tag, "[TTS Player] onBufferProgress(percent:" + i + ", beginPos:" + i1 + ", endPos:" + i2 + ", info:" + s + ")");
        }
    }

    @Override
    public void onSpeakBegin() {
        player.playing = true;
        // enabled is cleared only here, on the first start of speaking; resuming after a pause
        // leaves it as it is.
        player.enabled = false;
        player.timer.sendEmptyMessage(0);
        if (player.mediaCallback != null) {
            Logging.d(TtsPlayer.tag, "[TTS Player] start");
            player.mediaCallback.onPlayerStarted();
        }
    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {
        Log.d(TtsPlayer.tag, "percent:" + i + ",beginPos:" + i1 + ",endPos:" + i2);
        if (player.mediaCallback != null) {
            // The begin and end positions are only logged; the callback gets the percent together
            // with the timer's elapsed time at this moment.
            player.mediaCallback.onPlayerProgressChanged(i, player.timer.getElapsedMillis());
        }
    }

    @Override
    public void onSpeakPaused() {
        player.playing = false;
        player.timer.removeMessages(0);
    }

    @Override
    public void onSpeakResumed() {
        player.playing = true;
        if (player.mediaCallback != null) {
            player.mediaCallback.onBufferingResumed();
            Logging.d(TtsPlayer.tag, "[TTS Player] start");
        }
        player.timer.sendEmptyMessage(0);
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // Pending timer messages are removed before any callback runs, whether the run ended
        // normally or with an error.
        player.timer.removeMessages(0);
        player.playing = false;
        // A non-null SpeechError means the run failed, and it is reported as onPlayerError; a null
        // one is a normal finish reported as onPlayerCompleted.
        if (speechError != null) {
            if (player.mediaCallback != null) {
                player.mediaCallback.onPlayerError();
                Logging.d(TtsPlayer.tag, "[TTS Player] error");
            }
        } else {
            if (player.mediaCallback != null) {
                player.mediaCallback.onPlayerCompleted();
                Logging.d(TtsPlayer.tag, "[TTS Player] complete");
            }
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        Logging.d(TtsPlayer.tag, "onEvent(" + i + "," + i1 + "," + i2 + "," + bundle + ")");

    }
}
