/*
 * Runnable posted to the UI thread that hands the flattened ad JSON to the parser's callback as a
 * string, then calls onFinish. With no callback it does nothing.
 */
package com.alnedex.hmreader.app.ad.request;

import com.google.gson.JsonObject;

class AdResultDelivery implements Runnable {

    final JsonObject result;
    final AdResponseParser backgroundParser;

    AdResultDelivery(AdResponseParser backgroundParser,JsonObject r){
        this.backgroundParser=backgroundParser;
        result=r;
    }

    @Override
    public void run() {
        if(backgroundParser.callback != null){
            backgroundParser.callback.onResponse(result.toString());
            backgroundParser.callback.onFinish();
        }
    }
}
