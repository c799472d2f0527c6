// Stand-in for the iFlytek speech (MSC) SDK: keeps parameters, speaks nothing; its events come later on the main looper,
// progress every 100 ms over 50 ms a character (3 s at most).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final long TICK_MILLIS = 100;
    private static final long CHAR_MILLIS = 50;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private int length;
    private long spoken;
    private boolean speaking;
    private boolean paused;
    private static SpeechError testError;

    /** Test hook: while set, every synthesis fails with this error instead of beginning to speak. */
    public static void setTestError(SpeechError error) {
        testError = error;
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.listener = listener;
        length = text.length();
        spoken = 0;
        speaking = true;
        if (testError == null) {
            handler.post(() -> {
                listener.onSpeakBegin();
                listener.onBufferProgress(scale(), 0, length, null);
            });
        }
        handler.postDelayed(this::tick, TICK_MILLIS);
        return ErrorCode.SUCCESS;
    }

    private void tick() {
        spoken += TICK_MILLIS;
        // Unlike the iFlytek SDK, no audio plays and completion is simulated at 50 ms per
        // character, capped at 3 s: 10 characters give 500 ms, so ticks report 20, 40, 60 and 80
        // before the final 100. With a test error set, the first tick completes with that error.
        long millis = Math.min(length * CHAR_MILLIS, 3000);
        if (testError == null && spoken < millis) {
            listener.onSpeakProgress((int) (scale() * spoken / millis), 0, length);
            handler.postDelayed(this::tick, TICK_MILLIS);
        } else {
            speaking = false;
            if (testError == null) listener.onSpeakProgress(scale(), 0, length);
            listener.onCompleted(testError);
        }
    }

    // progress comes on the scale the app sets with "tts_proc_scale" (100 by default)
    private int scale() {
        String scale = params.get("tts_proc_scale");
        return scale == null ? 100 : Integer.parseInt(scale);
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacksAndMessages(null);
            handler.post(listener::onSpeakPaused);
        }
    }

    public void resumeSpeaking() {
        if (paused) {
            paused = false;
            handler.post(listener::onSpeakResumed);
            handler.postDelayed(this::tick, TICK_MILLIS);
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        speaking = false;
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
