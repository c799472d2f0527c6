/*
 * Click handler whose tap opens the timer dialog through the controller's showTimerDialog. It
 * keeps no state of its own.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class TimerClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    TimerClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showTimerDialog();
    }
    
}
