/*
 * Posts a WeChat access token and open id to the configured user-info URL, with lang fixed to
 * zh_CN. No parser is set here, and the reply goes to the caller's callback.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.common.network.UrlConfig;

public class WeChatApi {

    public void fetchWeChatUserInfo(String accessToken, String openId, ActionCallback callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().post()
                .url(UrlConfig.getWeixinUserInfoUrl())
                .addParams("access_token", accessToken)
                .addParams("openid", openId)
                .addParams("lang", "zh_CN")
                .callback(callback));
    }

}
