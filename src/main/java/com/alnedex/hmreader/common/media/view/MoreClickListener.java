/*
 * Click handler whose tap opens the note dialog through the controller's showNoteDialog. It keeps
 * no state of its own.
 */
package com.alnedex.hmreader.common.media.view;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    final AudioPlayerController_ owner;

    MoreClickListener(AudioPlayerController_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showNoteDialog();
    }
    
}
