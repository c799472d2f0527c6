/*
 * Receives the ticks, each carrying the milliseconds left, and then one finish call per countdown.
 */
package com.alnedex.hmreader.app.ad.callback;

/**
 * 广告倒计时 (AdCountDownTimer); what 区分是哪个倒计时
 */
public interface AdCountDownCallback {
    void onCountdownTick(int what, long millisUntilFinished);

    void onCountdownFinish(int what);
}
