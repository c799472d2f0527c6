package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;

/**
 * Report stages; onSuccess carries the returned text.
 */
public interface ReportCallback {
    void onStart();
    void onFinish();

    void onError(IflyException e);
    void onSuccess(String text);
}
