/*
 * Listener for a PushMessageInfo list load with start, finish, empty and clear signals besides the
 * loaded list.
 */
package com.alnedex.hmreader.app.mine.view;

import com.alnedex.hmreader.app.bean.PushMessageInfo;

import java.util.List;

public interface PushMessageCallback {
    void onStart();
    void onFinish();
    void onEmpty();
    void onClear();
    void onLoaded(List<PushMessageInfo> messageList);
}
