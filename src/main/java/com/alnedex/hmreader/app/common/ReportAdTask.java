/*
 * Runnable that tells the page an ad event happened by calling its reportCallback JavaScript
 * function with a JSON object holding the ad's adKey and eventType "1".
 */
package com.alnedex.hmreader.app.common;

import org.json.JSONObject;

/**
 * 向WebView上报广告事件
 */
class ReportAdTask implements Runnable {

    final JSInterface jsInterface;
    final JSONObject adInfo;

    ReportAdTask(JSInterface jsInterface, JSONObject adInfo) {
        this.jsInterface = jsInterface;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        // Any exception, such as a JSONException from put, is only printed, and the page then gets
        // no report.
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("adKey", adInfo.optString("adKey"));
            reportJson.put("eventType", "1");
            String json = reportJson.toString();
            String reportUrl = "javascript:reportCallback('" + json + "')";
            jsInterface.webView.loadUrl(reportUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
