/*
 * Login button listener for the dialog shown after a recharge when the user is not a member. It
 * reports a statistics event with the recharge amount, then starts the login screen from the given
 * activity.
 */
package com.alnedex.hmreader.app.common.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.app.mine.controller.LoginLauncher;
import com.alnedex.hmreader.common.util.StatisticsReporter;

class RechargeLoginClickListener implements AlertDialog.OnClickListener {

    final WebViewBaseActivity activity;
    final String amount;

    RechargeLoginClickListener(WebViewBaseActivity activity, String amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.rechargeLogDialogLogin("PAGE_RECHARGE", amount);
        LoginLauncher.start(activity);
    }
}
