/*
 * Click handler whose tap on the cover calls the controller's stopPlayback. It keeps no state of
 * its own.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class CoverClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    CoverClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.stopPlayback();
    }
    
}
