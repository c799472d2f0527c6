/*
 * Receives the result of creating a WeChat pay order for JSInterface.selectRechargeChannel. On
 * success it closes the loading dialog, reports order creation, stores the order number on the
 * JSInterface and hands the pay sign to DripPay. The payment outcome then goes to the interface's
 * shared pay listener. On error it shows the message, closes the dialog and reports the error
 * code.
 */
package com.alnedex.hmreader.app.common;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.exception.DripPayException;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bean.PayOrderInfo;
import com.alnedex.hmreader.app.mine.view.PayOrderCallback;
import com.alnedex.hmreader.common.util.StatisticsReporter;

class RechargePayCallback implements PayOrderCallback {

    final JSInterface jsInterface;

    RechargePayCallback(JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onStart() {

    }

    @Override
    public String getOrderId() {
        // The order id given to the presenter is the device id taken from the JSInterface context.
        return IflyHelper.getDeviceId(jsInterface.context);
    }

    @Override
    public void onLoaded(PayOrderInfo orderInfo) {
        // The dialog is dismissed before the payment starts, so it is already closed if DripPay
        // fails.
        jsInterface.loadingDialog.dismiss();
        try {
            // Success is reported with the code "0000", while onError reports the error's own code
            // in the same slot.
            StatisticsReporter.rechargeOrderCreate("PAGE_RECHARGE_CHANNEL", jsInterface.money, "WECHATPAY", "0000", "NOACTIVITY");
            jsInterface.orderNo = orderInfo.getOrderNo();
            String charge = orderInfo.getPaySign();
            // Charge.from parses the pay sign text. A DripPayException from parsing or from
            // starting the payment is only printed, and orderNo keeps the new order number.
            DripPay.createPayment(((Activity) jsInterface.context), Charge.from(charge
            ), jsInterface.mIPayListener);
        } catch (DripPayException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(IflyException e) {
        // The empty string in front makes a null message show as the text "null" instead of
        // failing.
        Toast.makeText(jsInterface.context, "" + e.getMessage(), Toast.LENGTH_LONG).show();
        jsInterface.loadingDialog.dismiss();
        StatisticsReporter.rechargeOrderCreate("PAGE_RECHARGE_CHANNEL", jsInterface.money, "WECHATPAY", e.getCode(), "NOACTIVITY");
    }

    @Override
    public void onFinish() {

    }

}
