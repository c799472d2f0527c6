/*
 * Sends an activity type and the last seen id to ActivityRepository. Each request gets a new
 * ActivityCallback, which reads this presenter's view and repository fields.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.ActivityRepository;
import com.alnedex.hmreader.app.mine.view.ActivityListCallback;

public class ActivityPresenter2 {

    ActivityListCallback view;
    ActivityRepository repository;

    public ActivityPresenter2(ActivityListCallback view) {
        this.view = view;
        repository = new ActivityRepository();
    }

    public void loadActivities(int activityType, long lastId) {
        repository.fetchActivities(activityType, lastId, new ActivityCallback(this));
    }

}
