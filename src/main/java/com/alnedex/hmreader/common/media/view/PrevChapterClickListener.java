/*
 * Click handler that forwards a tap to the controller's playPrevious method. It keeps no state of
 * its own.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class PrevChapterClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    PrevChapterClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.playPrevious();
    }
    
}
