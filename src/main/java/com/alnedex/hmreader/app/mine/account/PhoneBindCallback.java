/*
 * Handles the phone-bind code request. Start, failure and finish go straight to
 * PhoneBindPresenter's view, while the raw reply is posted to the UI thread as a
 * PhoneBindResponseTask that decides success. The parsed onResponse is left empty because the
 * outcome is read from the raw text.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.handler.Dispatch;

class PhoneBindCallback extends ActionCallback {
    final PhoneBindPresenter presenter;

    PhoneBindCallback(PhoneBindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        if (presenter.view != null) {
            presenter.view.onStart();
        }
    }

    @Override
    public void onResponse(Object object) {

    }

    @Override
    public void onRawResponse(String rawMsg) {
        super.onRawResponse(rawMsg);
        // A zero delay just queues the task on the UI thread.
        Dispatch.getInstance().postDelayedByUIThread(new PhoneBindResponseTask(this, rawMsg), 0);
    }

    @Override
    public void onFailure(IflyException error) {
        if (presenter.view != null) {
            presenter.view.onError(error);
        }
    }

    @Override
    public void onFinish() {
        if (presenter.view != null) {
            // The finish event is mapped to onRetry on the view.
            presenter.view.onRetry();
        }
    }

}
