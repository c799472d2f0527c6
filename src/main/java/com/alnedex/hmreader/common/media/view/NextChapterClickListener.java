/*
 * Click handler that forwards a tap to the controller's playNext method. It keeps no state of its
 * own.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class NextChapterClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    NextChapterClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.playNext();
    }
    
}
