/*
 * Animation listener that loops the guide view's animation. It counts how many times the animation
 * ends and starts a different follow-up animation after every fifth end.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;
import android.view.animation.Animation;

class RepeatAnimationListener implements Animation.AnimationListener {

    final AudioPlayerView owner;

    /**
     * The count belongs to this listener instance and cycles through 0 to 4.
     */
    private int repeatCount;

    RepeatAnimationListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Ends one to four start guideAnimation2 and raise the count. The fifth end resets it to 0
        // and starts guideAnimation5. The count still changes when the guide view is not visible.
        if (repeatCount < 4) {
            repeatCount++;
            if (View.VISIBLE == owner.firstListenGuideView.getVisibility()) {
                owner.firstListenGuideView.startAnimation(owner.guideAnimation2);
            }
        } else {
            repeatCount = 0;
            if (View.VISIBLE == owner.firstListenGuideView.getVisibility()) {
                owner.firstListenGuideView.startAnimation(owner.guideAnimation5);
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    
}
