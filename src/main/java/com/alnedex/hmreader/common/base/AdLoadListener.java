/*
 * Handles ad lifecycle callbacks for the main activity. A successful load shows the ad container
 * and countdown view and starts a countdown timer, a skip dismisses the ad, and a failed load is
 * only logged.
 */
package com.alnedex.hmreader.common.base;

import android.util.Log;
import android.view.View;

import com.alnedex.hmreader.app.ad.AdCountDownTimer;
import com.alnedex.hmreader.app.ad.AdManager;

class AdLoadListener implements AdManager.AdListener {

    final MainActivity activity;

    AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.d("MainActivity", "onAdLoadSuccess");
        this.activity.adContainer.setVisibility(View.VISIBLE);
        this.activity.countDownView.setVisibility(View.VISIBLE);
        // Runs for 7000 ms with a tick every 1000 ms, so about seven ticks before it finishes.
        new AdCountDownTimer(7000L, 1000L, this.activity, 2).start();
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdSkipped() {
        this.activity.dismissAd();
    }

    @Override
    public void onAdLoadFailed() {
        Log.d("MainActivity", "onAdLoadFail");
    }
}
