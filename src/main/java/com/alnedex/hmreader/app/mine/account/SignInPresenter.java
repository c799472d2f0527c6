/*
 * Requests sign-in info for the view's device id through SignInApi, with results returned through
 * SignInCallback.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.SignInApi;

public class SignInPresenter {

    com.alnedex.hmreader.app.mine.view.SignInCallback view;
    private SignInApi signInApi;

    public SignInPresenter(com.alnedex.hmreader.app.mine.view.SignInCallback view) {
        this.view = view;
        signInApi = new SignInApi();
    }

    public void loadSignInInfo() {
        // view must be non-null here, because getDeviceId is called without a null check.
        signInApi.getSignInInfo(view.getDeviceId(), new SignInCallback(this));
    }

}
