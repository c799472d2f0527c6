/*
 * Drives the phone login. requestCode() checks the number and asks PhoneBindPresenter to send a
 * code, login() submits phone and code through CodeSubmitPresenter, and the activity's
 * ToggleCallback hooks take the outcome. onShow stores the logged-in state, fetches and saves the
 * user, then broadcasts three actions and closes; onHide shows a failure. loginWith() checks that
 * a platform's client app is valid before a third-party login.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.app.mine.account.CodeSubmitPresenter;
import com.alnedex.hmreader.app.mine.account.PhoneBindPresenter;
import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.app.mine.view.RetryCallback;
import com.alnedex.hmreader.app.mine.view.ToggleCallback;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.util.AppConfig;

import cn.sharesdk.framework.ShareSDK;

/**
 * Login by phone and verification code (the code binds the phone to the current user), plus the
 * third-party icons. A login stores the user, refreshes the shelf and tells the other screens.
 */
public class LoginLauncher extends BaseActivity implements ToggleCallback {
    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    Button loginButton;
    ImageView clearCodeView;
    ImageView weixinView;
    ImageView qqView;
    ImageView weiboView;
    ImageView backView;
    RelativeLayout thirdPartyLayout;
    TextView titleView;
    /**
     * When true, the profile screen opens after a login, just before this screen finishes.
     */
    boolean editMineInformation;
    /**
     * Replaces the default title when it is non-empty.
     */
    String tabTitle;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity_.class));
    }

    public static void start(Activity activity) {
        // Same as launch(): no extra is put in the intent.
        launch(activity);
    }

    /**
     * editMineInformation: open the profile after the login.
     */
    public static void start(Activity activity, boolean editMineInformation) {
        Intent intent = new Intent(activity, LoginActivity_.class);
        intent.putExtra("isEditMineInformation", editMineInformation);
        activity.startActivity(intent);
    }

    public void initViews() {
        if (!TextUtils.isEmpty(tabTitle)) {
            titleView.setText(tabTitle);
        }
    }

    @Override
    protected String getPageName() {
        return "PAGE_LOGIN";
    }

    /**
     * 获取验证码
     */
    void requestCode() {
        String phone = phoneEdit.getText().toString().trim();
        // The check counts characters after trimming, not digits: a 10-character entry warns, and
        // any 11 characters pass.
        if (phone.length() != 11) {
            showWarning(getString(R.string.login_phone_invalid));
            return;
        }
        // The button stays disabled until the presenter calls onRetry, which blocks repeated
        // requests in the meantime.
        getCodeButton.setEnabled(false);
        new PhoneBindPresenter(new RetryCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                showTip(getString(R.string.login_code_sent), 1);
            }

            @Override
            public void onError(IflyException e) {
                // A failed reply also arrives once more without an exception.
                if (e != null) {
                    showWarning(e.getMessage());
                }
            }

            @Override
            public void onRetry() {
                getCodeButton.setEnabled(true);
            }
        }).requestPhoneBindCode(this, phone, "1");
    }

    void login() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Phone and code are checked together and share the invalid-phone warning, so an empty
        // code also shows that text.
        if (phone.length() != 11 || code.isEmpty()) {
            showWarning(getString(R.string.login_phone_invalid));
            return;
        }
        // The loading state set here is cleared by dismissLoading(), either in onShow's fetch
        // callback or in onHide.
        setLoading(true);
        new CodeSubmitPresenter(this).submitCode(phone, code);
    }

    /**
     * The login SDK needs the platform's client app.
     */
    void loginWith(String platformName) {
        // Only a missing or invalid client is handled here, with a warning.
        if (!ShareSDK.getPlatform(platformName).isClientValid()) {
            showWarning(getString(R.string.login_client_invalid));
        }
    }

    /**
     * 登录成功：保存用户，刷新书架并通知其他页面
     */
    @Override
    public void onShow() {
        final UserRepository repository = new UserRepository();
        // The logged-in flag is set before the user fetch, so it stands even when the fetch fails.
        repository.setLoggedIn(true);
        repository.refreshUserData();
        repository.fetchUserInfo(this, AppConfig.getUserId(), new ActionCallback<User>() {
            @Override
            public void onResponse(User user) {
                // The fetched user is saved only when a user comes back; the rest of the work sits
                // in onFinish.
                repository.saveUser(user);
            }

            @Override
            public void onFailure(IflyException e) {
            }

            @Override
            public void onFinish() {
                // The broadcasts, the optional profile launch and finish() are done here, after
                // the fetch ends, rather than in onResponse.
                dismissLoading();
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(LoginLauncher.this);
                manager.sendBroadcast(new Intent("com.iflytek.ggread.action.LOGIN_SUCCESS"));
                manager.sendBroadcast(new Intent("com.iflytek.ggread.action_UPDATA_USER"));
                manager.sendBroadcast(new Intent("com.iflytek.ggread.action.BIND_LOGIN_SUCCESS"));
                // Launched before finish(), with this activity as the context.
                if (editMineInformation) {
                    MineInformationActivity.launch(LoginLauncher.this);
                }
                finish();
            }
        });
    }

    @Override
    public void onHide() {
        // Clears the loading state set by login() and leaves the entered phone and code in place
        // for another try.
        dismissLoading();
        showWarning(getString(R.string.login_failed));
    }
}
