/*
 * Reports only the end of a drag on the player's seek bar to the activity. Progress changes and
 * touch starts are ignored, so seeking happens once per release.
 */
package com.alnedex.hmreader.app.article.controller;

import android.widget.SeekBar;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ArticlePlayerActivity_ activity;

    PlayerSeekBarListener(ArticlePlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.onSeekBarStopTracking(seekBar);
    }
}
