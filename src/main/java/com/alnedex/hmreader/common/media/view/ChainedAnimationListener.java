/*
 * Animation listener that chains the guide view's next step. When an animation ends, it starts
 * guideAnimation1 on the first-listen guide view, but only while that view is still visible.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;
import android.view.animation.Animation;

class ChainedAnimationListener implements Animation.AnimationListener {

    final AudioPlayerView owner;

    ChainedAnimationListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // A hidden or gone guide view ends the chain, because no further animation is started.
        if (View.VISIBLE == owner.firstListenGuideView.getVisibility()) {
            owner.firstListenGuideView.startAnimation(owner.guideAnimation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
    
}
