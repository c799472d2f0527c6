package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * Forwards clicks to choose the slide flip mode (1).
 */
class FlipMode1ClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    FlipMode1ClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        // Mode 1 is the value refreshSettings marks on flipSlideButton.
        menuView.setFlipMode(1);
    }
}
