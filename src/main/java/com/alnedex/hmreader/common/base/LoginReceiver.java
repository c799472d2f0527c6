/*
 * Receives the login-success broadcast and tells the fragment, ignoring the intent's contents, so
 * the page can be told of the login.
 */
package com.alnedex.hmreader.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录成功的广播：回调网页
 */
class LoginReceiver extends BroadcastReceiver {

    final WebBrowserFragment fragment;

    LoginReceiver(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loginSuccess();
    }
}
