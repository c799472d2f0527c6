package com.alnedex.hmreader.common.media.view;

import android.view.View;

import com.alnedex.hmreader.app.ad.view.AdConfigCallback;

/**
 * Listen ad callback holding the player view.
 */
class ControllerListener implements AdConfigCallback {

    final AudioPlayerView owner;

    ControllerListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    /**
     * The ad goes into the listen-ad layout, which then shows with its countdown.
     */
    @Override
    public void onAdLoaded(View ad) {
        owner.listenAdsLayout.addView(ad);
        owner.setListenAdsVisible(true);
    }
}
