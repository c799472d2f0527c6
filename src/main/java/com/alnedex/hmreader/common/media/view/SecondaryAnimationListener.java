/*
 * Animation listener that, when the animation ends, starts guideAnimation3 on the first-listen
 * guide view. It does nothing once that view is no longer visible.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;
import android.view.animation.Animation;

class SecondaryAnimationListener implements Animation.AnimationListener {

    final AudioPlayerView owner;

    SecondaryAnimationListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        if (View.VISIBLE == owner.firstListenGuideView.getVisibility()) {
            owner.firstListenGuideView.startAnimation(owner.guideAnimation3);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
    
}
