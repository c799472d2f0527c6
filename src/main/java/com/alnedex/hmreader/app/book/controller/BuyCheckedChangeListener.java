/*
 * Passes each change of the purchase screen's checkbox on to the activity's auto-buy setting.
 */
package com.alnedex.hmreader.app.book.controller;

import android.widget.CompoundButton;

class BuyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final BuyActivity activity;

    BuyCheckedChangeListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setAutoBuy(isChecked);
    }

}
