/*
 * Receives the outcome of the upload that AccountRequester starts. Responses and failures are
 * dropped, and raw response text is only passed on to the base ActionCallback.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

class AccountRequestCallback extends ActionCallback {

    final AccountRequester owner;

    AccountRequestCallback(AccountRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o) {
    }

    @Override
    public void onRawResponse(String response) {
        super.onRawResponse(response);
    }

    @Override
    public void onFailure(IflyException e) {
    }

}
