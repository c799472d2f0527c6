package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * Forwards clicks to choose the cover flip mode (2).
 */
class FlipMode2ClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    FlipMode2ClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        // Mode 2 is the value refreshSettings marks on flipCoverButton.
        menuView.setFlipMode(2);
    }
}
