package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

/**
 * Handles an avatar upload. Success calls the view's onStart and failure calls its onFinish, so
 * the view has to read those two methods as those outcomes.
 */
class AvatarUploadCallback extends ActionCallback {

    final AvatarUploader owner;

    AvatarUploadCallback(AvatarUploader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        handleUploaded((Void) data);
    }

    public void handleUploaded(Void aVoid) {
        if (owner.view != null) {
            owner.view.onStart();
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            owner.view.onFinish();
        }
    }

}
