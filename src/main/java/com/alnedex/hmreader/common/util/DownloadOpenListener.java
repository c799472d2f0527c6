/*
 * Dialog click handler that either opens the flow message's deep link or installs an APK that was
 * already downloaded, depending on openDeepLink. The APK is looked up as fileName inside the temp
 * folder of the external cache directory. This is the same place DownloadUtils.startDownload
 * writes to, so both must keep that folder name in step.
 */
package com.alnedex.hmreader.common.util;

import android.content.Context;
import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bean.FlowMsg;

import java.io.File;

final class DownloadOpenListener implements AlertDialog.OnClickListener {

    final boolean openDeepLink;
    final Context context;
    final FlowMsg flowMsg;
    final String fileName;

    DownloadOpenListener(boolean openDeepLink, Context context, FlowMsg flowMsg, String fileName) {
        this.openDeepLink = openDeepLink;
        this.context = context;
        this.flowMsg = flowMsg;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
        if (openDeepLink) {
            //使用deepLink打开
            String deepLink = flowMsg.getFlowDeepLink();
            IflyHelper.deepLinkStartActivity(context, deepLink);
            return;
        }
        //安装已下载的apk
        File file = new File(context.getExternalCacheDir(), "temp");
        File apkFile = new File(file, fileName);
        DownloadUtils.installApk(context, apkFile);
    }

}
