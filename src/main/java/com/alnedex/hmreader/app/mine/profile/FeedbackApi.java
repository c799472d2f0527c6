/*
 * Sends user feedback as one signed POST. The text, device identifiers, OS version, type id and
 * contact go as parameters. No parser is set, and the callback is typed to String.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.common.network.UrlConfig;

/**
 * 意见反馈Api
 */
public class FeedbackApi {

    /**
     * 提交反馈
     */
    public void submitFeedback(String content, String imei, String osVersion, String imsi, String typeId, String contact, ActionCallback<String> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance()
                .post()
                .url(UrlConfig.getFeedbackUrl())
                .addParams("content", content)
                .addParams("imei", imei)
                .addParams("osVersion", osVersion)
                .addParams("imsi", imsi)
                .addParams("typeId", typeId)
                .addParams("contact", contact)
                .signature(true)
                .callback(callback));
    }
}
