/*
 * Receives the package-installed broadcast and hands the whole intent, with its data and extras,
 * to the fragment's install-success report.
 */
package com.alnedex.hmreader.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装的广播：上报应用安装成功事件
 */
class PackageReceiver extends BroadcastReceiver {

    final WebBrowserFragment fragment;

    PackageReceiver(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reportInstallSuccessEvent(intent);
    }
}
