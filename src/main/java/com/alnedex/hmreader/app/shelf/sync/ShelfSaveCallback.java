/*
 * Reports the outcome of a remote delete request from ShelfSaver to its view, calling
 * onSaveSuccess or onSaveFailed, and calling neither when the view is null.
 */
package com.alnedex.hmreader.app.shelf.sync;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

class ShelfSaveCallback extends ActionCallback {

    final ShelfSaver saver;

    ShelfSaveCallback(ShelfSaver saver) {
        this.saver = saver;
    }

    @Override
    public void onResponse(Object data) {
        if (saver.view != null)
            saver.view.onSaveSuccess();
    }

    @Override
    public void onFailure(IflyException e) {
        if (saver.view != null)
            saver.view.onSaveFailed();
    }
}
