/*
 * Contract for activity entries: recordView reports that an entry was shown, and handleClick acts
 * on a click from the given Activity with a participation callback.
 */
package com.alnedex.hmreader.app.activitylink;

import android.app.Activity;

import com.alnedex.hmreader.app.bean.ActivityInfo;
import com.alnedex.hmreader.app.mine.view.ParticipateCallback;

/**
 * 活动链接接口
 */

public interface ActivityLinkListener {

    public void recordView(ActivityInfo activityInfo);

    public void handleClick(Activity activity, ActivityInfo activityInfo, ParticipateCallback participateCallback);
}
