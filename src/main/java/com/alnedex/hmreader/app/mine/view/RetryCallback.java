/*
 * Listener with start, finish and IflyException error stages, plus a separate onRetry signal.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;

public interface RetryCallback{
    void onStart();
    void onFinish();
    void onError(IflyException e);
    void onRetry();
}
