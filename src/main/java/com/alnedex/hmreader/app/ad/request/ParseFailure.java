package com.alnedex.hmreader.app.ad.request;

import com.iflytek.lab.exception.IflyException;

/**
 * Runs on the UI thread: reports an ad response that could not be read, then calls onFinish.
 */
class ParseFailure implements Runnable {

    final AdResponseParser backgroundParser;

    ParseFailure(AdResponseParser backgroundParser) {
        this.backgroundParser = backgroundParser;
    }

    @Override
    public void run() {
        // With no callback there is nothing to report, and onFinish is skipped too.
        if (backgroundParser.callback != null) {
            backgroundParser.callback.onFailure(new IflyException("-1", "广告解析失败"));
            // onFinish comes after onFailure, so listeners see the error before finishing.
            backgroundParser.callback.onFinish();
        }
    }
}
