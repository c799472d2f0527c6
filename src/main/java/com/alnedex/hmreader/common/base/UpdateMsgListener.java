/*
 * Passes update-check results to the main activity. A loaded UpdateMsg goes to handleUpdateMsg, an
 * error falls back to loadCachedUpdate, and the start and finish callbacks do nothing.
 */
package com.alnedex.hmreader.common.base;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.UpdateMsg;
import com.alnedex.hmreader.app.mine.view.UpdateCallback;

class UpdateMsgListener implements UpdateCallback {

    final MainActivity activity;

    UpdateMsgListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onLoaded(UpdateMsg updateMsg) {
        activity.handleUpdateMsg(updateMsg);
    }

    @Override
    public void onError(IflyException e) {
        this.activity.loadCachedUpdate();
    }

    @Override
    public void onFinish() {

    }
}
