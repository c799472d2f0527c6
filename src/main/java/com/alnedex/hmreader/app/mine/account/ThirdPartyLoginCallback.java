/*
 * Handles the result of a third-party login started by ThirdPartyLoginPresenter. For a non-null
 * user it saves the id and third-party names in preferences and AppConfig, refreshes and saves the
 * user through the presenter's UserRepository, clears local collects, and may open
 * MineInformationActivity. The presenter holds the view weakly, and each notification is skipped
 * once the view has been collected.
 */
package com.alnedex.hmreader.app.mine.account;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.ThirdPartyInfo;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.app.mine.controller.MineInformationActivity;
import com.alnedex.hmreader.app.mine.profile.CollectRepository;
import com.alnedex.hmreader.common.util.AppConfig;

class ThirdPartyLoginCallback extends ActionCallback<User> {
    final ThirdPartyLoginPresenter presenter;
    /**
     * When true, a newly registered user is sent on to MineInformationActivity with the
     * third-party info.
     */
    final boolean rememberLogin;
    final Context context;
    final ThirdPartyInfo thirdPartyInfo;
    ThirdPartyLoginCallback(ThirdPartyLoginPresenter presenter, boolean rememberLogin, Context loginContext, ThirdPartyInfo thirdPartyInfo) {
        this.presenter = presenter;
        this.rememberLogin = rememberLogin;
        this.context = loginContext;
        this.thirdPartyInfo = thirdPartyInfo;
    }


    @Override
    public void onStart() {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().onStart();
        }
    }

    @Override
    public void onResponse(User user) {
        if (user != null) {
            // These preference keys and AppConfig.currentUserId are written first, so they already
            // hold the new user id by the time the repository calls below run.
            PreferenceUtils.getInstance().putString("app_user_id", user.getUserId());
            PreferenceUtils.getInstance().putString("third_party_platform_name", user.getThirdPartyPlatformName());
            PreferenceUtils.getInstance().putString("third_party_user_name", user.getThirdPartyUserName());
            AppConfig.currentUserId = user.getUserId();
            user.setUserAvatar(user.getUserAvatar());

                presenter.model.refreshUserData();
                // Collects from any earlier session are cleared on every login that returns a
                // non-null user.
                new CollectRepository().clearCollects();
                // The stored user's phone number may be null. Both branches then take the same
                // action.
                if (AppConfig.user != null && !TextUtils.equals(AppConfig.user.getPhoneNum(), user.getPhoneNum())) {
                    if (user.getRegister() && rememberLogin) {
                        MineInformationActivity.launchWithThirdPartyInfo(context, thirdPartyInfo);
                    }
                } else {
                    if (user.getRegister() && rememberLogin) {
                        MineInformationActivity.launchWithThirdPartyInfo(context, thirdPartyInfo);
                    }
                }
                // The comparison above reads AppConfig.user before saveUser is called here.
                presenter.model.saveUser(user);
        }
        // Logged-in state is set even when the response user is null, and the view then receives
        // that null through onLoaded.
        presenter.model.setLoggedIn(true);
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().onLoaded(user);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().onFinish();
        }
    }

    @Override
    public void onFinish() {
        // The finish hook maps to the view's onShow rather than its onFinish.
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().onShow();
        }
    }

}
