/*
 * Receives the download-finished broadcast and passes the whole intent to the fragment's reporting
 * method, so any extras it carries reach the report.
 */
package com.alnedex.hmreader.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载完成的广播：上报应用下载成功及开始安装事件
 */
class DownloadReceiver extends BroadcastReceiver {

    final WebBrowserFragment fragment;

    DownloadReceiver(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reportDownloadSuccessEvent(intent);
    }
}
