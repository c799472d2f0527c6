/*
 * Cancel button of the purchase screen: clears ChargeManager's dialogShowing flag and closes the
 * activity without buying anything.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.widget.DebouncedClickListener;

class BuyCancelClickListener extends DebouncedClickListener {

    final BuyActivity activity;

    BuyCancelClickListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ChargeManager.getInstance().dialogShowing = false;
        activity.finish();
    }
}
