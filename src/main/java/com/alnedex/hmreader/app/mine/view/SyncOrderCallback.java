/*
 * Listener for an order sync: start, finish, an IflyException on error, or the SyncOrderInfo
 * result.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.SyncOrderInfo;

public interface SyncOrderCallback {
    void onStart();
    void onFinish();
    void onError(IflyException e);
    void onLoaded(SyncOrderInfo info);

}
