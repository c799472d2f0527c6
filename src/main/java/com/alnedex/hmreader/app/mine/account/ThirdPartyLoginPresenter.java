/*
 * Starts a third-party login through UserRepository and holds the view only through a weak
 * reference, so a pending login does not keep the screen alive. ThirdPartyLoginCallback reads
 * viewRef and model directly.
 */
package com.alnedex.hmreader.app.mine.account;

import android.content.Context;

import com.alnedex.hmreader.app.bean.ThirdPartyInfo;
import com.alnedex.hmreader.app.mine.view.UserCallback;
import com.alnedex.hmreader.app.mine.profile.UserRepository;

import java.lang.ref.WeakReference;

public class ThirdPartyLoginPresenter {
    WeakReference<UserCallback> viewRef;
    UserRepository model;

    public ThirdPartyLoginPresenter(UserCallback view) {
        viewRef = new WeakReference<>(view);
        model = new UserRepository();
    }

    public void login(Context content, String platformName,
                      String mUid, String mAcessToken, String unionId, ThirdPartyInfo thirdPartyInfo, boolean rememberLogin) {
        // The same Context is used both for the login call and, later, for launching
        // MineInformationActivity.
        model.loginUser(content, platformName, mUid, mAcessToken, unionId, new ThirdPartyLoginCallback(this, rememberLogin, content, thirdPartyInfo));
    }
}
