/*
 * Listener for a FlowMsg load: start and finish signals, an IflyException on error, or the result.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.FlowMsg;

public interface FlowCallback {
    void onStart();
    void onFinish();
    void onError(IflyException e);
    void onLoaded(FlowMsg flowMsg);
}
