/*
 * Callback for uploadUpdatedBooks that ignores both success and failure, so an upload from
 * ShelfRefresher reports nothing back.
 */
package com.alnedex.hmreader.app.shelf.sync;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

class ShelfRefreshCallback extends ActionCallback {

    final ShelfRefresher refresher;

    ShelfRefreshCallback(ShelfRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void onResponse(Object data) {
    }

    @Override
    public void onFailure(IflyException e) {
    }

}
