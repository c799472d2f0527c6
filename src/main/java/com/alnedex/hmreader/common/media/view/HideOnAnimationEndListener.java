/*
 * Animation listener that, when the animation ends, sets the whole player view to GONE and
 * switches the activity to full screen.
 */
package com.alnedex.hmreader.common.media.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.alnedex.hmreader.common.util.AppConfig;

class HideOnAnimationEndListener implements Animation.AnimationListener {
    final AudioPlayerView owner;
    HideOnAnimationEndListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationEnd(Animation animation) {
        owner.setVisibility(View.GONE);
        // The owner's context must be an Activity. Any other context makes this cast throw.
        AppConfig.setFullScreen((Activity) owner.context, true);
    }

    public void onAnimationRepeat(Animation animation) {}
}
