package com.alnedex.hmreader.app.mine.list;

import android.view.View;

import com.alnedex.hmreader.common.widget.SwitchButton;

/**
 * A tap on the row flips the row's switch; its change listener saves the new value.
 */
class AutoBuyLayoutClickListener implements View.OnClickListener {
    final AutoBuyListAdapter adapter;
    final SwitchButton switchButton;

    AutoBuyLayoutClickListener(AutoBuyListAdapter adapter, SwitchButton switchButton) {
        this.adapter = adapter;
        this.switchButton = switchButton;
    }

    @Override
    public void onClick(View v) {
        // Flips through setChecked, so row taps and switch taps share one save path in the change
        // listener.
        switchButton.setChecked(!switchButton.isChecked());
    }
}
