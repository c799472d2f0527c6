/*
 * Reports an avatar upload started by AvatarUploader to the uploader's view, skipping each call
 * while the view is null.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

/**
 * Handles an avatar upload. Success calls the view's onUploadSuccess and failure calls its
 * onFinish.
 */
class AvatarUploadCallback extends ActionCallback {

    final AvatarUploader owner;

    AvatarUploadCallback(AvatarUploader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        // The payload is cast to Void and ignored, so success is signalled just by onResponse
        // being reached.
        handleUploaded((Void) data);
    }

    public void handleUploaded(Void aVoid) {
        if (owner.view != null) {
            owner.view.onUploadSuccess();
        }
    }

    /**
     * The exception itself is not passed to the view.
     */
    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            owner.view.onFinish();
        }
    }

}
