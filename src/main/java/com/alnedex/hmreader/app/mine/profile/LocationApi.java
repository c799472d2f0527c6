/*
 * Sends the user's province and city as a signed POST. LocationInfoParser parses the reply, and
 * the callback receives it as a LocationInfo.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.LocationInfo;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.LocationInfoParser;

/**
 * 用户城市信息api
 */
public class LocationApi {
    /**
     * 查询用户城市
     */

    public void queryLocation(String province, String city, ActionCallback<LocationInfo> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance()
                .post()
                .url(UrlConfig.getLocationUrl())
                .addParams("province", province)
                .addParams("city", city)
                .parser(LocationInfoParser.class)
                .signature(true)
                .callback(callback));
    }
}
