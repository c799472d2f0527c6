/*
 * Forwards the events of a sign-in info request to SignInPresenter's view. Start becomes
 * onSignInStart, the parsed SignInInfo goes to onLoaded, failure goes to onError and finish goes
 * to onFinish, each skipped when the view is null. onRawResponse is overridden to do nothing.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.SignInInfo;

class SignInCallback extends ActionCallback {
    final SignInPresenter presenter;

    SignInCallback(SignInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        if (presenter.view != null) {
            presenter.view.onSignInStart();
        }
    }

    @Override
    public void onResponse(Object object) {
        // Throws ClassCastException if the response object is not a SignInInfo.
        SignInInfo signInInfo = (SignInInfo) object;
        deliverSignIn(signInInfo);
    }

    @Override
    public void onRawResponse(String rawMsg) {
    }

    public void deliverSignIn(SignInInfo signInInfo) {
        if (presenter.view != null) {
            presenter.view.onLoaded(signInInfo);
        }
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
            presenter.view.onFinish();
        }
    }

}
