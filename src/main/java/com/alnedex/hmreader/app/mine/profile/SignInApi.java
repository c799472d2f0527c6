/*
 * Wraps the two sign-in requests, each a GET carrying the device id. One checks sign-in records
 * over a time range, and the other calls the sign-in URL and returns its result.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.CheckSignInfo;
import com.alnedex.hmreader.app.bean.SignInInfo;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.CheckSignParser;
import com.alnedex.hmreader.common.parser.SignInInfoParser;

public class SignInApi {

    public void checkSignIn(long begin, long end, String deviceId, ActionCallback<CheckSignInfo> callback) {
        // begin and end bound the range as longs. CheckSignParser handles the response and no
        // dataNode is set.
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .addParams("begin", begin)
                .addParams("end", end)
                .addParams("deviceId", deviceId)
                .parser(CheckSignParser.class)
                .url(UrlConfig.getCheckSignUrl())
                .callback(callback));
    }

    //签到
    public void getSignInInfo(String deviceId, ActionCallback<SignInInfo> callback) {
        // dataNode "signIn" names the node handed to SignInInfoParser.
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .addParams("deviceId", deviceId)
                .dataNode("signIn")
                .parser(SignInInfoParser.class)
                .url(UrlConfig.getSignInUrl())
                .callback(callback));
    }
}
