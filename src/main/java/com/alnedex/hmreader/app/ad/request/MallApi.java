/*
 * Queues an asynchronous GET for the mall list at the configured URL, leaving parsing and delivery
 * to RequestManager and the given callback.
 */
package com.alnedex.hmreader.app.ad.request;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.Mall;
import com.alnedex.hmreader.common.network.UrlConfig;

public class MallApi {

    /**
     * 获取商城列表
     */
    public static void fetchMallList(ActionCallback<Mall> callback) {
        final String url = UrlConfig.getMallConfigUrl();
        RequestManager.getInstance().enqueue(Request.newInstance().get().url(url).callback(callback));
    }

}
