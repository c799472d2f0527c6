package com.alnedex.hmreader.app.bean;

import java.util.List;

/**
 * Response of activity/activityList (mapped by field name): changed activities and server time.
 */
public class ActivityListInfo {
    public List<ActivityInfo> activityList;
    /**
     * sysTime comes from the server, not from the device clock.
     */
    public long sysTime;
}
