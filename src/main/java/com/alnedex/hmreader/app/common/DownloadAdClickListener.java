/*
 * Dialog button listener that, when clicked, hands the ad's JSON description it was built with to
 * the JSInterface's handleDownloadAd method, which does the download handling.
 */
package com.alnedex.hmreader.app.common;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

import org.json.JSONObject;

class DownloadAdClickListener implements AlertDialog.OnClickListener {

    final JSInterface jsInterface;
    final JSONObject adInfo;

    DownloadAdClickListener(JSInterface jsInterface, JSONObject adInfo) {
        this.jsInterface = jsInterface;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        jsInterface.handleDownloadAd(adInfo);
    }
}
