/*
 * Receives config loading events from ConfigCallback: start, then the loaded config or the failure
 * after the last retry, and finish once loading is done.
 */
package com.alnedex.hmreader.app.common.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ConfigInfo;

/**
 * 配置加载监听
 */

public interface ConfigLoadListener {

    void onConfigLoaded(ConfigInfo configInfo);

    void onConfigFailed(IflyException e);

    void onLoadStart();

    void onLoadFinish();
}
