/*
 * Holds the recharge activity and runs three steps on it for each click of the recharge button.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.controller.PayActivityLauncher;

/**
 * Reports the recharge click, opens the recharge page and closes the sheet.
 */
class RechargeButtonListener implements View.OnClickListener {

    final RechargeActivity activity;

    RechargeButtonListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitPurchase();
        PayActivityLauncher.launch(activity, activity.getString(R.string.pay_recharge), "pay_proprietary_type");
        // Finishing comes last because, before it, the activity serves as the launch context and
        // resolves the title string.
        activity.finish();
    }
}
