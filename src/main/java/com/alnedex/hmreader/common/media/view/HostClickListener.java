/*
 * Click handler whose tap calls the controller's markNewAnchorSeen. It keeps no state of its own.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class HostClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    HostClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.markNewAnchorSeen();
    }
    
}
