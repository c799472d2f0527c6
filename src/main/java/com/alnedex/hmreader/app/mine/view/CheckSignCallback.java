package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.CheckSignInfo;

/**
 * Sign-check stages; the getters supply the device and the time range (begin, end) to check.
 */
public interface CheckSignCallback {
    void onStart2();
    void onFinish2();
    void onError2(IflyException e);
    void onLoaded(CheckSignInfo checkSignInfo);
    String getDeviceId();
    long getLastSyncTime();
    long getLastRefreshTime();
}
