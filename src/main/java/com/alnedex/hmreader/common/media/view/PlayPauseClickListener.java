/*
 * Click handler that forwards a tap to the controller's togglePlayPause method. It keeps no state
 * of its own.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    PlayPauseClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.togglePlayPause();
    }
}
