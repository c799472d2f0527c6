package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.SignInInfo;

/**
 * Sign-in stages; getDeviceId supplies the device the sign-in is for.
 */
public interface SignInCallback {
    void onSignInStart();
    void onFinish();
    void onError(IflyException e);
    void onLoaded(SignInInfo info);
    String getDeviceId();
}
