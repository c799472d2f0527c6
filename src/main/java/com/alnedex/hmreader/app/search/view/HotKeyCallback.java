/*
 * Callbacks a search view implements to show a loading state, then the list of hot keys.
 */
package com.alnedex.hmreader.app.search.view;

import com.alnedex.hmreader.app.search.bean.HotKeyInfo;

import java.util.List;

public interface HotKeyCallback {

    void showHotKeysLoading();

    void showHotKeys(List<HotKeyInfo> hotKeyInfos);
}
