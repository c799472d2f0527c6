/*
 * Persists a toggle of a book's auto-buy switch. It stores "1" or "0", clears the first flag so
 * the adapter shows the stored value from then on, and saves the same bean through
 * AutoBuyInfoManager.
 */
package com.alnedex.hmreader.app.mine.list;

import android.widget.CompoundButton;

import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;

class AutoBuySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AutoBuyListAdapter adapter;
    final AutoBuyInfo info;

    AutoBuySwitchListener(AutoBuyListAdapter adapter, AutoBuyInfo bean) {
        this.adapter = adapter;
        this.info = bean;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        info.setSwitchValue(isChecked ? "1" : "0");
        info.setFirst(false);
        AutoBuyInfoManager.getInstance().saveInfo(info);
    }
}
