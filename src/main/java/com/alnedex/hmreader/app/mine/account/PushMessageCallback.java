/*
 * Maps a push-message load from PushMessagePresenter onto that presenter's view. A null or empty
 * list gives onEmpty, any other list gives onLoaded, and a failure gives onClear. Start and finish
 * are forwarded after the base class handlers run, and every view call is skipped while the view
 * is null.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.app.bean.PushMessageInfo;

import java.util.List;

class PushMessageCallback extends ActionCallback {

    final PushMessagePresenter owner;

    PushMessageCallback(PushMessagePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        handlePushMessages((List<PushMessageInfo>) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.view != null) {
            owner.view.onStart();
        }
    }

    public void handlePushMessages(List<PushMessageInfo> messageInfos) {
        if (owner.view != null) {
            if (ListUtils.isEmpty(messageInfos)) {
                owner.view.onEmpty();
            } else {
                owner.view.onLoaded(messageInfos);
            }
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            // The exception is dropped, so the view only receives onClear.
            owner.view.onClear();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (owner.view != null) {
            owner.view.onFinish();
        }
    }
}
