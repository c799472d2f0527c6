package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.handler.Dispatch;

/**
 * The code-submit result is decided from the raw reply on the UI thread, as PhoneBindCallback does.
 */
class CodeSubmitCallback extends ActionCallback {
    final CodeSubmitPresenter presenter;

    CodeSubmitCallback(CodeSubmitPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Parsed replies and failures are ignored; only the raw reply decides the result.
     */
    @Override
    public void onResponse(Object object) {
    }

    @Override
    public void onRawResponse(String rawMsg) {
        super.onRawResponse(rawMsg);
        // Even with a zero delay the runnable is posted, so the reply is handled on the UI thread
        // after this callback returns.
        Dispatch.getInstance().postDelayedByUIThread(new CodeResponseRunnable(this, rawMsg), 0);
    }

    @Override
    public void onFailure(IflyException error) {
    }
}
