/*
 * Fills the bound-account screen from the logged-in user and two stored preference strings, and
 * sends the user to the phone login to bind a phone. afterViews() can run again to refresh the
 * screen, as BindLoginSuccessReceiver does after a bind.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.util.AppConfig;

/**
 * The accounts bound to the user: the phone number and the third-party login, if any.
 */
public class BaseBindAccountActivity extends BaseActivity {
    RelativeLayout bindPhoneLayout;
    LinearLayout thirdPartyLoginLayout;
    TextView bindPhoneNumberText;
    TextView thirdPartyPlatformText;
    TextView thirdPartyUserNameText;
    ImageView thirdPartyLoginTag;

    public void afterViews() {
        // With no user, or a blank number, the field shows an empty string rather than null or
        // whitespace.
        String phone = AppConfig.user != null ? AppConfig.user.getPhoneNum() : null;
        bindPhoneNumberText.setText(StringUtils.isBlank(phone) ? "" : phone);
        String platform = PreferenceUtils.getInstance().getString("third_party_platform_name");
        // A blank platform name hides the whole third-party row; its texts are set either way.
        thirdPartyLoginLayout.setVisibility(StringUtils.isBlank(platform) ? View.GONE : View.VISIBLE);
        thirdPartyPlatformText.setText(platform);
        thirdPartyUserNameText.setText(PreferenceUtils.getInstance().getString("third_party_user_name"));
    }

    /**
     * A phone login binds the phone number to the current user.
     */
    void bindPhone() {
        LoginLauncher.launch(this);
    }

    @Override
    protected String getPageName() {
        return "PAGE_BIND_ACCOUNT";
    }
}
