/*
 * Starts a system config request and holds the state its ConfigCallback shares: the requester used
 * for retries, the retry count, the loading and done flags, and the listener. The listener is held
 * weakly, so once it is collected, events to it are skipped.
 */
package com.alnedex.hmreader.app.common.presenter;

import com.alnedex.hmreader.app.common.remote.ConfigRequester;
import com.alnedex.hmreader.app.common.view.ConfigLoadListener;

import java.lang.ref.WeakReference;

/**
 * 配置加载
 */

public class ConfigLoader {

    ConfigRequester requester;
    int retryCount;
    boolean loadDone = false;
    boolean loading = false;
    WeakReference<ConfigLoadListener> listener;

    public ConfigLoader(ConfigLoadListener listener) {
        this.listener = new WeakReference<>(listener);
        this.requester = new ConfigRequester();
    }

    public void load() {
        ConfigCallback configCallback = new ConfigCallback(this);
        requester.requestConfig(configCallback);
    }
}
