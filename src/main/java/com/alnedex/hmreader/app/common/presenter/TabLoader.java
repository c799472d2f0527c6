/*
 * Loads the app's tab definitions through TabRequester and hands the results to a strongly held
 * listener through a new TabCallback on each load call. The context is passed on so the asset can
 * be read.
 */
package com.alnedex.hmreader.app.common.presenter;

import android.content.Context;

import com.alnedex.hmreader.app.common.remote.TabRequester;
import com.alnedex.hmreader.app.common.view.TabLoadListener;

/**
 * Tab获取
 */
public class TabLoader {

    TabRequester requester;
    TabLoadListener listener;

    public TabLoader(TabLoadListener listener) {
        this.listener = listener;
        requester = new TabRequester();
    }

    public void load(Context context) {
        requester.requestTabs(context, new TabCallback(this));
    }
}
