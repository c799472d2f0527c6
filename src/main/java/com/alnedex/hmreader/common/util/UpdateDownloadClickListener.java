/*
 * Click listener for the update dialog's download button. If canDeepLink is set, it opens the
 * FlowMsg's deep link; otherwise, if downloadApk is set, it installs an APK file already expected
 * in the cache. When both flags are false, a click does nothing.
 */
package com.alnedex.hmreader.common.util;

import android.content.Context;
import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bean.FlowMsg;

import java.io.File;

final class UpdateDownloadClickListener implements AlertDialog.OnClickListener {

    final boolean canDeepLink;
    final Context context;
    final FlowMsg flowMsg;
    final boolean downloadApk;
    final String downloadApkName;

    UpdateDownloadClickListener(boolean canDeepLink, Context context, FlowMsg flowMsg, boolean downloadApk, String downloadApkName) {
        this.canDeepLink = canDeepLink;
        this.context = context;
        this.flowMsg = flowMsg;
        this.downloadApk = downloadApk;
        this.downloadApkName = downloadApkName;
    }

    @Override
    public void onClick(View view) {
        // The deep link takes priority, so downloadApk is not checked when canDeepLink is true.
        if (canDeepLink) {
            IflyHelper.deepLinkStartActivity(context, flowMsg.getFlowDeepLink());//通过deeplink打开指定Activity
        } else if (downloadApk) {
            // The APK is expected at externalCacheDir/temp/downloadApkName. This listener does not
            // download it, so the file must already exist there.
            File baseDir = new File(context.getExternalCacheDir(), "temp");
            File file = new File(baseDir, downloadApkName);
            DownloadUtils.installApk(context, file);
        }
    }
}
