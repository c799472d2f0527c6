/*
 * Calls the menu view's openFontSelector() on each click, with no debouncing, so repeated taps
 * call it again each time.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * Forwards clicks to open the font selector.
 */
class FontSelectorClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    FontSelectorClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.openFontSelector();
    }
}
