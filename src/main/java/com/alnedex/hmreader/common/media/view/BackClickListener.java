/*
 * Click handler that forwards a tap to the controller's requestActivityRefresh. It keeps no state
 * of its own.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    BackClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.requestActivityRefresh();
    }
    
}
