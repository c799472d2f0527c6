/*
 * Listener for a load that reports start, finish, an IflyException on failure, or a loaded
 * ActivityInfo.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ActivityInfo;

public interface ActivityCallback {
    void onStart3();
    void onFinish3();
    void onError3(IflyException e);
    void onLoaded(ActivityInfo info);
}
