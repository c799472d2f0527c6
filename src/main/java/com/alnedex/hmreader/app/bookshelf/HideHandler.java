/*
 * Handler that hides the sign-in layout on any message it receives, ignoring the message's
 * content. It slides the layout up by one full height of itself over 500 ms.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class HideHandler extends Handler {

    final ShelfFragment fragment;

    HideHandler(ShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 以上移动画隐藏签到控件
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        translateAnimation.setDuration(500);
        // The animation is attached before the visibility change, so the hide is animated rather
        // than instant.
        fragment.signInLayout.setAnimation(translateAnimation);
        fragment.signInLayout.setVisibility(View.GONE);
    }
}
