/*
 * Click handler that hides the listen-ad layout by calling the controller's hideListenAds when the
 * countdown is tapped.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class CountTimeClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    CountTimeClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideListenAds();
    }
}
