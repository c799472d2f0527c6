package com.alnedex.hmreader.common.media.view;

import com.alnedex.hmreader.app.ad.view.AdConfigCallback;

/**
 * Ad configuration callback holding the player view; it adds no behaviour of its own.
 */
class ControllerListener implements AdConfigCallback {

    final AudioPlayerView owner;

    ControllerListener(AudioPlayerView owner) {
        this.owner = owner;
    }

}
