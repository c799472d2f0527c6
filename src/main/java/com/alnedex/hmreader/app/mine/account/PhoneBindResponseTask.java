/*
 * Runs on the UI thread and turns the raw phone-bind reply into one view call: onFinish when
 * returnCode is exactly "0000", otherwise onError(null).
 */
package com.alnedex.hmreader.app.mine.account;

import org.json.JSONObject;

class PhoneBindResponseTask implements Runnable {
    final PhoneBindCallback callback;
    final String rawMsg;

    PhoneBindResponseTask(PhoneBindCallback callback, String rawMsg) {
        this.callback = callback;
        this.rawMsg = rawMsg;
    }

    @Override
    public void run() {
        try {
            JSONObject resObj = new JSONObject(rawMsg);
            // A missing returnCode never equals "0000" and so counts as failure; for example
            // {"returnCode":"0001"} and {} both lead to onError.
            boolean sendResult = "0000".equals(resObj.optString("returnCode"));
            if (sendResult) {
                // 返回码为 0000 时视为成功
                if (callback.presenter.view != null) {
                    callback.presenter.view.onFinish();
                }
            } else {
                // 其他返回码均视为失败
                if (callback.presenter.view != null) {
                    callback.presenter.view.onError(null);
                }
            }
        } catch (Exception e) {
            // Malformed JSON lands here and is reported like a failed code, with a null error.
            e.printStackTrace();
            if (callback.presenter.view != null) {
                callback.presenter.view.onError(null);
            }
        }
    }
}
