/*
 * Click handler that sends every click, whatever view was clicked, to showAreaPicker on the
 * MineInformationActivity_ it was built with.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class AreaPickerListener implements View.OnClickListener {

    final MineInformationActivity_ activity;

    AreaPickerListener(MineInformationActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAreaPicker();
    }
}
