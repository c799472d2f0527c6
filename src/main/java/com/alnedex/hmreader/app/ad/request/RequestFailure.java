/*
 * Carries the IOException of a failed ad request to the parser's callback after converting it with
 * IflyException.getException.
 */
package com.alnedex.hmreader.app.ad.request;

import com.iflytek.lab.exception.IflyException;

import java.io.IOException;

/**
 * Runs on the UI thread: reports a failed ad request, then calls onFinish.
 */
class RequestFailure implements Runnable {

    final AdResponseParser backgroundParser;
    final IOException error;

    RequestFailure(AdResponseParser backgroundParser, IOException error) {
        this.backgroundParser = backgroundParser;
        this.error = error;
    }

    @Override
    public void run() {
        // With no callback neither method runs and the failure is dropped; otherwise onFailure
        // always comes before onFinish.
        if (backgroundParser.callback != null) {
            backgroundParser.callback.onFailure(IflyException.getException(error));
            backgroundParser.callback.onFinish();
        }
    }
}
