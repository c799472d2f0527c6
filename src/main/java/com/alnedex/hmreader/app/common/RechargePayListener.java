/*
 * Receives the payment SDK's outcome for a WeChat recharge started through a JSInterface. On
 * success it syncs the order with the server before acting: it shows a loading dialog, storing it
 * on the JSInterface so OrderSyncCallback can dismiss it, and asks RechargeRecordsPresenter to
 * load the record for the JSInterface's orderNo. Cancel only reports a statistics event, and error
 * also shows a failure notice.
 */
package com.alnedex.hmreader.app.common;

import android.app.Activity;

import com.ant.topnotifyview.TopNotifyView;
import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.listener.IPayListener;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.account.RechargeRecordsPresenter;
import com.alnedex.hmreader.app.mine.view.SyncOrderCallback;
import com.alnedex.hmreader.common.dialog.LoadingDialog;
import com.alnedex.hmreader.common.util.StatisticsReporter;

/**
 * 充值结果监听器
 */
class RechargePayListener implements IPayListener {

    final JSInterface jsInterface;

    RechargePayListener(JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onSuccess(Charge charge) {
        jsInterface.loadingDialog = new LoadingDialog(jsInterface.context);
        // Outside touches cannot dismiss the dialog, so it stays up until the order sync callback
        // closes it.
        jsInterface.loadingDialog.setCanceledOnTouchOutside(false);
        jsInterface.loadingDialog.show();

        SyncOrderCallback callback = new OrderSyncCallback(this);
        //同步支付结果
        RechargeRecordsPresenter presenter = new RechargeRecordsPresenter(callback);
        // The result goes to OrderSyncCallback, which reads the order status and the same
        // JSInterface fields.
        presenter.loadPaymentRecords(jsInterface.orderNo, "", "");
    }

    @Override
    public void onCancel(Charge charge) {
        StatisticsReporter.rechargeOrderResult("PAGE_RECHARGE_CHANNEL", jsInterface.money + "",
                "WECHATPAY", "CANCEL", "NOACTIVITY");
    }

    @Override
    public void onError(Charge charge, String errorMsg) {
        TopNotifyView.a((Activity) jsInterface.context, jsInterface.context.getString(R.string.recharge_fail_tips)).a();

        StatisticsReporter.rechargeOrderResult("PAGE_RECHARGE_CHANNEL", jsInterface.money + "",
                "WECHATPAY", "FAIL", "NOACTIVITY");
    }
}
