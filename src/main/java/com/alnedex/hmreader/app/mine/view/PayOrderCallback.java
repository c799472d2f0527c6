/*
 * Listener for a pay-order load with start, finish, error and PayOrderInfo stages; getOrderId
 * supplies the order id.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.PayOrderInfo;

public interface PayOrderCallback {
    void onStart();
    void onFinish();
    void onError(IflyException e);
    void onLoaded(PayOrderInfo payOrderInfo);
    String getOrderId();
}
