/*
 * Runnable that shows a top notification with the downloading-ad-apk message, casting the
 * JSInterface's context to Activity for it.
 */
package com.alnedex.hmreader.app.common;

import android.app.Activity;

import com.ant.topnotifyview.TopNotifyView;
import com.alnedex.hmreader.R;

class DownloadToastTask implements Runnable {

    final JSInterface jsInterface;

    DownloadToastTask(JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        TopNotifyView.a((Activity) jsInterface.context, R.string.downloading_ad_apk).a();
    }
}
