/*
 * Forwards the end of an Animation to its MainActivity by calling startMainTasks. The start and
 * repeat callbacks are empty, so only completion has any effect.
 */
package com.alnedex.hmreader.common.base;

import android.view.animation.Animation;

class AnimationEndListener
    implements Animation.AnimationListener
{
    final MainActivity activity;

    AnimationEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.startMainTasks();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
