/*
 * Runs a sign-in check through SignInApi only when charging is enabled. The sync time, refresh
 * time and device id are read from the view.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.SignInApi;
import com.alnedex.hmreader.app.mine.view.CheckSignCallback;
import com.alnedex.hmreader.common.util.AppConfig;

public class SignInPresenter2 {

    CheckSignCallback view;
    private SignInApi repository;

    public SignInPresenter2(CheckSignCallback callback) {
        this.view = callback;
        repository = new SignInApi();
    }

    public void checkSign() {
        if (AppConfig.isChargeEnabled()) {
            // The view's getters are called directly here, so the view must be non-null whenever
            // charging is enabled.
            repository.checkSignIn(view.getLastSyncTime(), view.getLastRefreshTime(), view.getDeviceId(), new SignInCallback2(this));
        }
    }

}
