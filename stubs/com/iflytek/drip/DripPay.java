// Stand-in for the iFlytek DripPay (WeChat pay) SDK: billing answers unpaid; only a test's setTestResult changes that.
package com.iflytek.drip;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.exception.DripPayException;
import com.iflytek.drip.listener.IPayListener;

public class DripPay {
    // null: no WeChat client (the default); false: the user cancels; true: paid. Set by tests only.
    private static Boolean testResult;

    public static void setTestResult(Boolean paid) {
        testResult = paid;
    }

    public static void initialize(Context context, DripPayConfig config) throws DripPayException {
    }

    public static boolean isSupportWXPay(Context context) {
        return testResult != null;
    }

    public static void createPayment(Activity activity, final Charge charge, final IPayListener listener) throws DripPayException {
        final Boolean paid = testResult;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid == null) {
                listener.onError(charge, "WeChat is not installed");
            } else if (paid) {
                listener.onSuccess(charge);
            } else {
                listener.onCancel(charge);
            }
        });
    }
}
