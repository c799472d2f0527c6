/*
 * Turns raw touches on the banner image into an ad click. A press counts as a tap only if the
 * finger never drifts horizontally by touchSlop pixels or more before it lifts. The stored native
 * response then handles the click, with the banner as the clicked view.
 */
package com.alnedex.hmreader.app.ad.banner;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.lab.util.Logging;

class BannerTouchListener implements View.OnTouchListener {

    private boolean pressed;
    final ImageRequest banner;
    private float downX;

    BannerTouchListener(ImageRequest banner){
        this.banner=banner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downX = motionEvent.getX();
                Logging.d("xxx","ACTION_DOWN:"+pressed+"|"+downX);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the X distance is checked. Once the drift reaches the slop, the press stays
                // cancelled until the next ACTION_DOWN, even if the finger moves back.
                if(Math.abs(motionEvent.getX() - downX) >= banner.touchSlop){
                    pressed = false;
                }
                Logging.d("xxx","ACTION_MOVE:"+pressed+"|"+Math.abs(motionEvent.getX()));
                break;
            case MotionEvent.ACTION_UP:
                Logging.d("xxx","ACTION_UP:"+pressed+"|"+Math.abs(motionEvent.getX()));
                if (pressed) {
                    if(banner.nativeResponse != null) {
                        banner.nativeResponse.handleClick(banner);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so this listener keeps getting the gesture's later
        // MOVE and UP events.
        return true;
    }
}
