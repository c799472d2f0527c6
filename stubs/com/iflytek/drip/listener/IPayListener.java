// Stand-in for the iFlytek DripPay (WeChat pay) SDK: the payment result.
package com.iflytek.drip.listener;

import com.iflytek.drip.entities.Charge;

public interface IPayListener {
    void onSuccess(Charge charge);

    void onCancel(Charge charge);

    void onError(Charge charge, String errorMsg);
}
