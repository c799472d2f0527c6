/*
 * Broadcast receiver that ignores the intent's contents and calls onLoginSuccess on the given
 * MineInformationActivity_, so every delivered broadcast shows the login-success tip.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginSuccessReceiver extends BroadcastReceiver {

    final MineInformationActivity_ activity;

    LoginSuccessReceiver(MineInformationActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onLoginSuccess();
    }
}
