/*
 * Listener for an UpdateMsg load: start, finish, an IflyException on error, or the loaded message.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.UpdateMsg;

public interface UpdateCallback {
    void onUpdateStart();
    void onFinish();
    void onError(IflyException e);
    void onLoaded(UpdateMsg msg);
}
