/*
 * Animation listener that, when the animation ends, starts guideAnimation1 on the first-listen
 * guide view again, but only while that view is still visible.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;
import android.view.animation.Animation;

class ReshowAnimationListener implements Animation.AnimationListener {
    final AudioPlayerView owner;

    ReshowAnimationListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        if (View.VISIBLE == owner.firstListenGuideView.getVisibility()) {
            owner.firstListenGuideView.startAnimation(owner.guideAnimation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
