/*
 * Asks the server for an activity's participation record. One GET carries the device id, the
 * activity code and thirdId, and is queued on the shared RequestManager; the result goes to the
 * caller's ActionCallback as a ParticipateInfo.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.ParticipateInfo;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.ParticipateInfoParser;

public class ActivityParticipateApi {

    public void fetchParticipateInfo(String deviceId, String activityCode, long thirdId, ActionCallback<ParticipateInfo> callback) {
        // dataNode names the "participate" node and ParticipateInfoParser is set as the parser,
        // which is why the callback is typed to ParticipateInfo.
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .addParams("deviceId", deviceId)
                .addParams("activityCode", activityCode)
                .addParams("thirdId", thirdId)
                .dataNode("participate")
                .parser(ParticipateInfoParser.class)
                .url(UrlConfig.getParticipateUrl())
                .callback(callback));
    }
}
