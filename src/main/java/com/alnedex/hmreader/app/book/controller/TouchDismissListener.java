/*
 * Touch listener that removes the visible read ad once the finger moves, and consumes every touch
 * it sees.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final BookReadController controller;

    TouchDismissListener(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 2 is MotionEvent.ACTION_MOVE and 0 is View.VISIBLE, so a plain tap does not
        // dismiss the ad.
        if (motionEvent.getAction() == 2 && this.controller.readAdView != null && this.controller.readAdView.getVisibility() == 0) {
            this.controller.readAdView.setVisibility(8);
            this.controller.readAdView.setAnimation(this.controller.hideAnimation);
            // The ad view is detached from the root container after being hidden.
            this.controller.rootContainer.removeView(this.controller.readAdView);
        }
        // Returning true for every event stops touches from reaching other handlers.
        return true;
    }
}
