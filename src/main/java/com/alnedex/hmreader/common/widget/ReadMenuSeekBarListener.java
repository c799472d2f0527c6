/*
 * Forwards the three seek bar events to the read menu, passing the seek bar through each time.
 * Progress changes go to updateChapterProgress, touch start goes to showChapterProgress and touch
 * stop goes to onChapterSeekStop.
 */
package com.alnedex.hmreader.common.widget;

import android.widget.SeekBar;

class ReadMenuSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ReadMenuView_ menuView;

    ReadMenuSeekBarListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        menuView.updateChapterProgress(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        menuView.showChapterProgress(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        menuView.onChapterSeekStop(seekBar);
    }
}
