/*
 * Wraps the platform CountDownTimer so one AdCountDownCallback can serve several countdowns: each
 * tick and the final finish are forwarded with the fixed what value given at construction, which
 * lets the receiver tell its timers apart.
 */
package com.alnedex.hmreader.app.ad;

import android.os.CountDownTimer;

import com.alnedex.hmreader.app.ad.callback.AdCountDownCallback;

/**
 * 广告倒计时, 每次计时和结束时带上 what 回调
 */
public class AdCountDownTimer extends CountDownTimer {

    private final AdCountDownCallback callback;
    private final int what;

    public AdCountDownTimer(long millisInFuture, long countDownInterval, AdCountDownCallback callback, int what) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
        this.what = what;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        callback.onCountdownTick(what, millisUntilFinished);
    }

    @Override
    public void onFinish() {
        callback.onCountdownFinish(what);
    }
}
