/*
 * Runnable that starts guideAnimation4 on the first-listen guide view. Unlike the animation
 * listeners, it does not check visibility first.
 */
package com.alnedex.hmreader.common.media.view;

class StartAnimationRunnable implements Runnable {

    final AudioPlayerView owner;

    StartAnimationRunnable(AudioPlayerView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.firstListenGuideView.startAnimation(owner.guideAnimation4);
    }
    
}
