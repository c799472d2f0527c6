/*
 * Parses a raw JSON response body and tells the view of the CodeSubmitCallback's presenter to show
 * or hide, based on the returnCode field.
 */
package com.alnedex.hmreader.app.mine.account;

import org.json.JSONObject;

class CodeResponseRunnable implements Runnable {

    final CodeSubmitCallback owner;
    final String responseBody;

    CodeResponseRunnable(CodeSubmitCallback owner, String responseBody) {
        this.owner = owner;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            String code = jsonObject.optString("returnCode");
            // Only the exact string "0000" shows the view. A missing field gives optString's empty
            // string, which hides it.
            if ("0000".equals(code)) {
                if (owner.presenter.view != null) {
                    owner.presenter.view.onShow();
                }
            } else {
                if (owner.presenter.view != null) {
                    owner.presenter.view.onHide();
                }
            }
        } catch (Exception e) {
            // Malformed JSON also hides the view after the stack trace is printed.
            e.printStackTrace();
            if (owner.presenter.view != null) {
                owner.presenter.view.onHide();
            }
        }
    }

}
