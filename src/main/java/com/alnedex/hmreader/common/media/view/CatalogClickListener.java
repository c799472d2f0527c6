/*
 * Click handler that forwards a tap to the controller's openBookChapters. It keeps no state of its
 * own.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class CatalogClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    CatalogClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openBookChapters();
    }

}
