/*
 * Passes the WeChat platform name to loginWith(), which warns when the WeChat client is missing or
 * invalid.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Starts the WeChat login.
 */
class LoginWeixinClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginWeixinClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginWith(Wechat.NAME);
    }
}
