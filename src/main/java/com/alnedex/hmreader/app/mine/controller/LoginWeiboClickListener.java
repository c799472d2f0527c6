/*
 * Passes the Sina Weibo platform name to loginWith(), which warns when the Weibo client is missing
 * or invalid.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Starts the Weibo login.
 */
class LoginWeiboClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginWeiboClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginWith(SinaWeibo.NAME);
    }
}
