/*
 * Passes flow-message results to the main activity. A loaded message goes to handleFlowMsg, any
 * error falls back to loadCachedFlow, and the start and finish callbacks do nothing.
 */
package com.alnedex.hmreader.common.base;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.FlowMsg;
import com.alnedex.hmreader.app.mine.view.FlowCallback;

class FlowMsgListener implements FlowCallback {

    final MainActivity activity;

    FlowMsgListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(FlowMsg result) {
        activity.handleFlowMsg(result);
    }

    @Override
    public void onError(IflyException e) {
        this.activity.loadCachedFlow();
    }

    @Override
    public void onFinish() {

    }
}
