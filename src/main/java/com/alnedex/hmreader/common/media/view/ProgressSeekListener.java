/*
 * Seek bar listener that acts only when the user releases the thumb, passing the bar to the
 * controller's onSeekBarStopTracking. Progress changes during a drag are ignored.
 */
package com.alnedex.hmreader.common.media.view;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AudioPlayerController_ owner;

    ProgressSeekListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.onSeekBarStopTracking(seekBar);
    }
    
}
