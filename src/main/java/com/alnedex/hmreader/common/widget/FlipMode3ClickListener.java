package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * Forwards clicks to choose the scroll flip mode (3).
 */
class FlipMode3ClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    FlipMode3ClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        // Mode 3 is the value refreshSettings marks on flipScrollButton.
        menuView.setFlipMode(3);
    }
}
