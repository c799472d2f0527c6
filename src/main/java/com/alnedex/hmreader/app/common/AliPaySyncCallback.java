/*
 * Handles the result of looking up an order after an Alipay payment that a JSInterface page
 * started. When the order status is "02", it sets result code 20 on the hosting Activity and
 * closes that Activity. Any other status shows a recharge-failure notice at the top of the screen.
 */
package com.alnedex.hmreader.app.common;

import android.app.Activity;

import com.ant.topnotifyview.TopNotifyView;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.SyncOrderInfo;
import com.alnedex.hmreader.app.mine.view.SyncOrderCallback;

class AliPaySyncCallback implements SyncOrderCallback {

    final JSInterface jsInterface;

    AliPaySyncCallback(JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(SyncOrderInfo syncOrderInfo) {
        // The dialog is the one that aliPayEnd created just before starting this lookup.
        jsInterface.loadingDialog.dismiss();
        String status = syncOrderInfo.getOrderStatus();
        if (status.equals("02")) {
            if (jsInterface.context instanceof Activity) {
                ((Activity) jsInterface.context).setResult(20);
                ((Activity) jsInterface.context).finish();
            }
        } else {
            TopNotifyView.a(((Activity) jsInterface.context), jsInterface.context.getString(R.string.recharge_fail_tips)).a();
        }
    }

    @Override
    public void onError(IflyException e) {

    }

    @Override
    public void onFinish() {
        // onFinish dismisses the dialog again; the null check covers a JSInterface that never
        // created one.
        if (jsInterface.loadingDialog != null) {
            jsInterface.loadingDialog.dismiss();
        }
    }
}
