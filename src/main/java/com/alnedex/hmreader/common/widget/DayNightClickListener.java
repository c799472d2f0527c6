/*
 * Click handler that asks the given read menu to toggle night mode, whichever view was clicked.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

class DayNightClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    DayNightClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.toggleNightMode();
    }
}
