/*
 * Failures are only printed to the error stream. The response body is never read, and closing it
 * releases the connection.
 */
package com.alnedex.hmreader.app.ad.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 上报请求的结果不需要处理, 只关闭响应
 */
class TrackingCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
