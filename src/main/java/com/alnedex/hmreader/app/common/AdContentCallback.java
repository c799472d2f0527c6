/*
 * Receives an ad content string from an asynchronous action and passes it, URL-encoded, to the
 * page held by a JSInterface by calling the page's adContentCallback JavaScript function. Failures
 * are ignored, so the page gets nothing when the action fails.
 */
package com.alnedex.hmreader.app.common;

import android.util.Log;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;

class AdContentCallback extends ActionCallback {

    final JSInterface jsInterface;

    AdContentCallback(JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onResponse(Object o) {
        // The response is cast to String, so a response of any other type throws
        // ClassCastException here.
        sendAdContent((String) o);
    }

    @Override
    public void onFailure(IflyException e) {

    }

    public void sendAdContent(String content) {
        String urlEncodeContent = IflyHelper.urlEncode(content);
        String reportUrl = "javascript:adContentCallback('" + urlEncodeContent + "')";
        Log.d("TAG", reportUrl);
        jsInterface.webView.loadUrl(reportUrl);
    }
}
