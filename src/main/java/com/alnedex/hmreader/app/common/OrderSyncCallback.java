/*
 * Handles the server's answer after a paid recharge is synced, reading the state shared on the
 * JSInterface reached through the RechargePayListener: the loading dialog, the amount and the
 * context. Status "02" counts as paid, so it reports a success event and closes the hosting
 * Activity with result 20. Any other status shows a recharge-failed notice instead. onError does
 * nothing itself.
 */
package com.alnedex.hmreader.app.common;

import android.app.Activity;

import com.ant.topnotifyview.TopNotifyView;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.SyncOrderInfo;
import com.alnedex.hmreader.app.mine.view.SyncOrderCallback;
import com.alnedex.hmreader.common.util.StatisticsReporter;

class OrderSyncCallback implements SyncOrderCallback {

    final RechargePayListener rechargeListener;

    OrderSyncCallback(RechargePayListener listener) {
        this.rechargeListener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(SyncOrderInfo syncInfo) {
        // The dialog was created in RechargePayListener.onSuccess before the sync started, so it
        // is expected to exist here.
        rechargeListener.jsInterface.loadingDialog.dismiss();

        if (syncInfo.getOrderStatus().equals("02")) {
            StatisticsReporter.rechargeOrderResult("PAGE_RECHARGE_CHANNEL",
                    rechargeListener.jsInterface.money + "", "WECHATPAY",
                    "SUCCESS", "NOACTIVITY");
            // Result code 20 is the value WebViewBaseActivity.onRechargeResult checks before
            // showing its recharge tips.
            if (rechargeListener.jsInterface.context instanceof Activity) {
                ((Activity) rechargeListener.jsInterface.context).setResult(20);
                ((Activity) rechargeListener.jsInterface.context).finish();
            }
        } else {
            TopNotifyView.a((Activity) rechargeListener.jsInterface.context, rechargeListener.jsInterface.context.getString(R.string.recharge_fail_tips)).a();
        }
    }

    @Override
    public void onError(IflyException e) {

    }

    @Override
    public void onFinish() {
        if (rechargeListener.jsInterface.loadingDialog != null) {
            rechargeListener.jsInterface.loadingDialog.dismiss();
        }
    }
}
