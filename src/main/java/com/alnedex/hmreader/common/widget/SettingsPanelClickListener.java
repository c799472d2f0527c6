package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * Forwards clicks to open or close the settings panel.
 */
class SettingsPanelClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    SettingsPanelClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not looked at, so every view this listener is set on toggles the
        // same panel.
        menuView.toggleSettings();
    }
}
