/*
 * Click handler that sends every click, whatever view was clicked, to showSexDialog on the
 * MineInformationActivity_ it was built with.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class SexDialogListener implements View.OnClickListener {

    final MineInformationActivity_ activity;

    SexDialogListener(MineInformationActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSexDialog();
    }
}
