/*
 * Click handler that sends every click, whatever view was clicked, to showBirthdayPicker on the
 * MineInformationActivity_ it was built with.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class BirthdayPickerListener implements View.OnClickListener {

    final MineInformationActivity_ activity;

    BirthdayPickerListener(MineInformationActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBirthdayPicker();
    }
}
