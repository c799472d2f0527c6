/*
 * Listener for fetching payment URL data: start, finish, an IflyException on error, or the loaded
 * URL info.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.MiguPayUrlInfo;

public interface MiguPayCallback {
    void onStart();
    void onFinish();
    void onError(IflyException e);
    void onLoaded(MiguPayUrlInfo urlInfo);
}
