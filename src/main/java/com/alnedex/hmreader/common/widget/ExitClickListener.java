/*
 * Calls the menu view's exit() for each click on the view it is attached to; it keeps no state of
 * its own.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * Forwards clicks on the menu's back button.
 */
class ExitClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    ExitClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.exit();
    }
}
