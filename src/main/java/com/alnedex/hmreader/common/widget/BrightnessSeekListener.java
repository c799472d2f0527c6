/*
 * Forwards brightness-bar changes to the menu view; touch start and stop need no handling.
 */
package com.alnedex.hmreader.common.widget;

import android.widget.SeekBar;

/**
 * Forwards the user's moves of the brightness bar to the menu view.
 */
class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReadMenuView_ menuView;

    BrightnessSeekListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignoring changes made in code, such as setProgress, means only a drag or tap on the bar
        // changes the brightness.
        if (fromUser) {
            menuView.setBrightness(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
