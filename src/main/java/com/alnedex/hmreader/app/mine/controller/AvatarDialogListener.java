/*
 * Click handler that sends every click, whatever view was clicked, to showAvatarDialog on the
 * MineInformationActivity_ it was built with.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class AvatarDialogListener implements View.OnClickListener {

    final MineInformationActivity_ activity;

    AvatarDialogListener(MineInformationActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAvatarDialog();
    }
}
