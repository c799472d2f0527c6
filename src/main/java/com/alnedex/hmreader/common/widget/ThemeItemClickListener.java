package com.alnedex.hmreader.common.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a tap in the theme grid to the menu view.
 */
class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ReadMenuView_ menuView;

    ThemeItemClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the grid position reaches the menu view, so the grid's item order decides which
        // theme a tap selects.
        menuView.selectTheme(position);
    }
}
