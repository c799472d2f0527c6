/*
 * Turns the stages of an activity-list request from ActivityPresenter2 into calls on that
 * presenter's view, and saves each delivered list through the presenter's repository. Every view
 * call is skipped while the view is null, so a detached screen gets no notifications.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ActivityListInfo;

/**
 * Handles an activity-list load and reports its start, result and finish to the view.
 */
class ActivityCallback extends ActionCallback<ActivityListInfo> {

    final ActivityPresenter2 owner;

    ActivityCallback(ActivityPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ActivityListInfo data) {
        handleActivities((ActivityListInfo) data);
    }

    @Override
    public void onStart() {
        if (owner.view != null) {
            owner.view.onActivitiesStart();
        }
    }

    public void handleActivities(ActivityListInfo activityInfo) {
        // Saving comes before the view check, so the list is stored even when no view is attached.
        owner.repository.saveActivities(activityInfo);
        if (owner.view != null) {
            owner.view.onLoaded(activityInfo);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            owner.view.onError(e);
        }
    }

    @Override
    public void onFinish() {
        if (owner.view != null) {
            owner.view.onActivitiesFinish();
        }
    }

}
