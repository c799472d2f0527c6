/*
 * Callback for the tab list read from a local file. It passes start, loaded and failed events
 * straight to TabLoader's listener, skipping each when that listener is null. It neither retries
 * nor reports finish.
 */
package com.alnedex.hmreader.app.common.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.TabInfo;

import java.util.ArrayList;

/**
 * Tab请求回调
 */
class TabCallback extends ActionCallback {

    final TabLoader loader;

    TabCallback(TabLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Object o) {
        // Unchecked cast to the ArrayList of TabInfo named by TabRequester's callback type.
        handleTabs((ArrayList<TabInfo>) o);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (loader.listener != null) {
            loader.listener.onTabsStart();
        }
    }

    public void handleTabs(ArrayList<TabInfo> tabInfoList) {
        if (loader.listener != null) {
            loader.listener.onTabsLoaded(tabInfoList);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (loader.listener != null) {
            loader.listener.onTabsFailed();
        }
    }
}
