/*
 * Passes a sign-in check result from SignInPresenter2 to the view's onLoaded. Start, failure and
 * finish map to onStart2, onError2 and onFinish2, each skipped while the view is null.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.CheckSignInfo;

class SignInCallback2 extends ActionCallback {

    final SignInPresenter2 owner;

    SignInCallback2(SignInPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        // A null payload still casts and reaches the view as null, since handleSignCheck only
        // checks the view.
        handleSignCheck((CheckSignInfo) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.view != null) {
            owner.view.onStart2();
        }
    }

    /**
     * The raw text is dropped without calling the base handler.
     */
    @Override
    public void onRawResponse(String s) {
    }

    public void handleSignCheck(CheckSignInfo signInfo) {
        if (owner.view != null) {
            owner.view.onLoaded(signInfo);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            owner.view.onError2(e);
        }
    }

    @Override
    public void onFinish() {
        if (owner.view != null) {
            owner.view.onFinish2();
        }
    }

}
