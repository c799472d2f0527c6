/*
 * Callback for the system config request; it keeps ConfigLoader's shared flags and notifies its
 * weakly held listener. A response stores the gap between server and device clocks and the server
 * time, saves the config, and reports it. A failure resends the request with this same callback
 * until retryCount reaches five, then reports failure. The loading and loadDone flags let start
 * and finish be reported once around the whole retry sequence.
 */
package com.alnedex.hmreader.app.common.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.ConfigInfo;
import com.alnedex.hmreader.common.util.AppConfig;

/**
 * 配置请求回调
 */
class ConfigCallback extends ActionCallback {

    final ConfigLoader loader;

    ConfigCallback(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Object o) {
        handleConfig((ConfigInfo) o);
    }

    @Override
    public void onStart() {
        // Each retry calls onStart again; the loading flag lets onLoadStart fire only for the
        // first attempt.
        if (!loader.loading) {
            if (loader.listener != null && loader.listener.get() != null) {
                loader.listener.get().onLoadStart();
            }
            loader.loading = true;
        }
    }

    public void handleConfig(ConfigInfo configInfo) {
        loader.loadDone = true;
        long time = System.currentTimeMillis();
        // The gap is positive when the server clock is ahead. For example, a server time of 1000
        // ms and a device time of 400 ms store 600.
        long timeGap = configInfo.getTime() - time;
        PreferenceUtils.getInstance().putLong("time_millis_gap", timeGap);
        PreferenceUtils.getInstance().putLong("system_time_millis", configInfo.getTime());

        AppConfig.saveConfig(configInfo);
        if (loader.listener != null && loader.listener.get() != null) {
            loader.listener.get().onConfigLoaded(configInfo);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        // retryCount starts at 0 and is not reset here. Failures at counts 0 to 4 resend the
        // request, so the sixth failed attempt reports onConfigFailed.
        if (loader.retryCount < 5) {
            loader.requester.requestConfig(this);
            loader.retryCount++;
        } else {
            loader.loadDone = true;
            if (loader.listener != null && loader.listener.get() != null) {
                loader.listener.get().onConfigFailed(e);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // This is skipped after a failure that resends, so an intermediate attempt does not clear
        // loading or report onLoadFinish.
        if (loader.loadDone) {
            loader.loadDone = false;
            loader.loading = false;
            if (loader.listener != null && loader.listener.get() != null) {
                loader.listener.get().onLoadFinish();
            }
        }
    }
}
