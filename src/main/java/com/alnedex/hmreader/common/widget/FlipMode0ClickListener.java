package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * Forwards clicks to choose the curl flip mode (0).
 */
class FlipMode0ClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    FlipMode0ClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 is the value refreshSettings marks on flipEmulateButton.
        menuView.setFlipMode(0);
    }
}
