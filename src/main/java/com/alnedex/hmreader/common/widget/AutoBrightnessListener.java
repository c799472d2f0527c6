/*
 * Passes every checked change of the box it is attached to, including changes made in code, to the
 * menu view's setSystemBrightness.
 */
package com.alnedex.hmreader.common.widget;

import android.widget.CompoundButton;

/**
 * Forwards the "system brightness" box to the menu view.
 */
class AutoBrightnessListener implements CompoundButton.OnCheckedChangeListener {
    final ReadMenuView_ menuView;

    AutoBrightnessListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        menuView.setSystemBrightness(isChecked);
    }
}
