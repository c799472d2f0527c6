/*
 * Forwards local play-state broadcasts to the owning BaseFragment, which registers it in onAttach;
 * on the matching action it calls btnPlayFragment to resync the play animation.
 */
package com.alnedex.hmreader.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayStateReceiver extends BroadcastReceiver {
    final BaseFragment fragment;

    PlayStateReceiver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.alnedex.hmread.PLAYER_PLAY_STATE":
                fragment.btnPlayFragment();
                break;
        }
    }
}
