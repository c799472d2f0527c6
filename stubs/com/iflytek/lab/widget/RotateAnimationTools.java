// Replacement for the maker's utility library, written from the app's calls: spins a view endlessly.
package com.iflytek.lab.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class RotateAnimationTools {

    private final View view;
    private final RotateAnimation animation;

    // startDegrees: the angle the turn starts from (the app passes 0)
    public RotateAnimationTools(Context context, int startDegrees, View view) {
        this.view = view;
        animation = new RotateAnimation(startDegrees, startDegrees + 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(10000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }

    public void startRotate() {
        if (view.getAnimation() != animation) view.startAnimation(animation);
    }

    public void stopRotate() {
        view.clearAnimation();
    }
}
