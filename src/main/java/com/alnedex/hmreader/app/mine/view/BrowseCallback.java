/*
 * Listener for a BrowseInfo list load, with start, finish, empty and clear signals besides the
 * loaded list.
 */
package com.alnedex.hmreader.app.mine.view;

import com.alnedex.hmreader.app.bean.BrowseInfo;

import java.util.List;

public interface BrowseCallback {
    void onStart();
    void onFinish();
    void onEmpty();
    void onClear();
    void onLoaded(List<BrowseInfo> articleList);
}
