/*
 * Builds the settings screen from stored state and changes that state. initViews recomputes every
 * row from the "notification_open_or_close_tag" preference, AppConfig.isMember, AppConfig.user and
 * AppConfig.updateInfo. toggleNotification and changeAccount call it after changing state so the
 * rows match. The listeners and receivers in this package act on SettingActivity_ and call into
 * these methods.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.CacheClearTask;

/**
 * Settings: push notifications, login or bound accounts, cache clearing, switching account,
 * feedback and about (with the update flag).
 */
public class SettingsLauncher extends BaseActivity {
    RelativeLayout notificationLayout;
    RelativeLayout registerLayout;
    RelativeLayout clearLayout;
    RelativeLayout feedbackLayout;
    RelativeLayout aboutLayout;
    RelativeLayout changeLayout;
    TextView registerText;
    TextView bindText;
    TextView bindArrow;
    TextView notificationText;
    TextView clearText;
    TextView updateFlag;

    public static void launch(Context context) {
        // Starts SettingActivity_ rather than this class directly.
        context.startActivity(new Intent(context, SettingActivity_.class));
    }

    public void initViews() {
        // A missing preference counts as on, with the same default used in toggleNotification.
        boolean notificationOn = PreferenceUtils.getInstance().getBoolean("notification_open_or_close_tag", true);
        notificationText.setText(notificationOn ? R.string.setting_on : R.string.setting_off);
        registerText.setText(AppConfig.isMember ? R.string.setting_bind_account : R.string.setting_login);
        // The phone number is shown only for a member with a user and a phone; otherwise the empty
        // string clears any number left from before.
        bindText.setText(AppConfig.isMember && AppConfig.user != null && AppConfig.user.getPhoneNum() != null ? AppConfig.user.getPhoneNum() : "");
        // The change-account row exists only for members.
        changeLayout.setVisibility(AppConfig.isMember ? View.VISIBLE : View.GONE);
        // Unlike the about page, update type 1 is excluded here. Type 1 with code 20 against an
        // installed 18 hides the flag, while any other type with the same codes shows it.
        boolean hasUpdate = AppConfig.updateInfo != null && AppConfig.updateInfo.getUpdateType() != 1
                && AppConfig.updateInfo.getUpdateVersionCode() > IflyHelper.getVersionCode();
        updateFlag.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes effect when the push service starts, at the next launch.
     */
    void toggleNotification() {
        // Reads the current value with the same default and stores its inverse, so the first
        // toggle with nothing stored writes false.
        boolean notificationOn = PreferenceUtils.getInstance().getBoolean("notification_open_or_close_tag", true);
        PreferenceUtils.getInstance().putBoolean("notification_open_or_close_tag", !notificationOn);
        initViews();
    }

    /**
     * Members go to the bound accounts page and others go to login.
     */
    void openAccount() {
        if (AppConfig.isMember) {
            startActivity(new Intent(this, BindAccountActivity_.class));
        } else {
            LoginLauncher.launch(this);
        }
    }

    void clearCache() {
        CacheClearTask task = new CacheClearTask();
        // The listener shows loading when the task starts and, on finish, dismisses it before
        // showing the cleared tip.
        task.setListener(new CacheClearTask.CacheClearListener() {
            @Override
            public void onStart() {
                setLoading(false);
            }

            @Override
            public void onFinish() {
                dismissLoading();
                showTip(getString(R.string.setting_cache_cleared), 1);
            }
        });
        // The completion tip comes from onFinish, not from this call.
        task.execute();
    }

    /**
     * 切换账号：退出登录并打开登录页
     */
    void changeAccount() {
        // Clears the logged-in flag and the cached user, then broadcasts the user update so
        // listening screens refresh. After that it redraws this screen before opening login.
        new UserRepository().setLoggedIn(false);
        AppConfig.user = null;
        // The action string must match the one the receivers register for.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.iflytek.ggread.action_UPDATA_USER"));
        initViews();
        LoginLauncher.launch(this);
    }

    @Override
    protected String getPageName() {
        // A fixed name for this page.
        return "PAGE_SETUP";
    }
}
