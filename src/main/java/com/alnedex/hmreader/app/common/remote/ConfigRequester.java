/*
 * Queues a GET request to the system config URL on the shared RequestManager, with ConfigParser
 * reading the response's "config" node. The result goes to the given callback, which
 * ConfigCallback also passes back here for each retry.
 */
package com.alnedex.hmreader.app.common.remote;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.ConfigInfo;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.ConfigParser;

/**
 * 配置请求
 */

public class ConfigRequester {

    public void requestConfig(ActionCallback<ConfigInfo> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().get()
                .url(UrlConfig.getSysConfigUrl())
                .parser(ConfigParser.class)
                .dataNode("config")
                .callback(callback));
    }
}
