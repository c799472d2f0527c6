/*
 * Receives tab loading events from TabCallback: start, then either the loaded tab list or a
 * failure.
 */
package com.alnedex.hmreader.app.common.view;

import com.alnedex.hmreader.app.bean.TabInfo;

import java.util.ArrayList;

/**
 * tab加载监听
 */

public interface TabLoadListener {

    void onTabsLoaded(ArrayList<TabInfo> tabInfoList);

    void onTabsFailed();

    void onTabsStart();
}
