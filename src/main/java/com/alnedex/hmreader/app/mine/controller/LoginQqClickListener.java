/*
 * Passes the QQ platform name to loginWith(), which warns when the QQ client is missing or
 * invalid.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;
import cn.sharesdk.tencent.qq.QQ;

/**
 * Starts the QQ login.
 */
class LoginQqClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginQqClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginWith(QQ.NAME);
    }
}
