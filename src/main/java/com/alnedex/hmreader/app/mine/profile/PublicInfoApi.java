/*
 * Requests public info with a signed GET to the pay URL from UrlConfig; no parser is set and the
 * callback is untyped.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.common.network.UrlConfig;

public class PublicInfoApi {
    /**
     * 获取公共信息
     */

    public void fetchPublicInfo(ActionCallback callback) {
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .url(UrlConfig.getMiguPayUrl())
                .signature(true)
                .callback(callback));
    }
}
