/*
 * Calls the menu view's openMoreMenu() on each click of the view it is attached to, holding no
 * state of its own.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * Forwards clicks to open the more menu.
 */
class MoreMenuClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    MoreMenuClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.openMoreMenu();
    }
}
