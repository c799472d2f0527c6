/*
 * Listener for an activity list load: start and finish signals, an IflyException on failure, or
 * the ActivityListInfo result.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ActivityListInfo;

public interface ActivityListCallback {
    void onActivitiesStart();
    void onActivitiesFinish();
    void onError(IflyException e);
    void onLoaded(ActivityListInfo info);
}
