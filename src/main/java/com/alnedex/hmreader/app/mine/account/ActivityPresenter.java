/*
 * Loads the activity to show for a recharge price on the calling thread and reports start, result,
 * error and finish to an optional view. saveActivity marks an activity as shown through the same
 * repository instance.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ActivityInfo;
import com.alnedex.hmreader.app.mine.profile.ActivityRepository;
import com.alnedex.hmreader.app.mine.view.ActivityCallback;
import com.alnedex.hmreader.common.util.ExceptionHandler;

public class ActivityPresenter {

    private ActivityCallback view;
    private ActivityRepository activityApi;

    public ActivityPresenter(ActivityCallback view) {
        this.view = view;
        this.activityApi = new ActivityRepository();
    }

    /**
     * onStart3 and onFinish3 are sent whether or not the lookup throws. A null result sends start
     * and finish but no onLoaded.
     */
    public void loadActivity(int rechargePrice) {
        if (view != null) {
            view.onStart3();
        }
        try {
            ActivityInfo activityInfo = activityApi.getActivityToShow(rechargePrice);
            if (view != null && activityInfo != null) {
                view.onLoaded(activityInfo);
            }
        } catch (Exception e) {
            if (view != null) {
                view.onError3(IflyException.getException(e));
            }
            // Logs under the exception's class name, after the view has been told of the error.
            ExceptionHandler.logException(e.getClass().getName(), e);
        }
        if (view != null) {
            view.onFinish3();
        }
    }

    public void saveActivity(ActivityInfo activityInfo) {
        activityApi.markActivityShown(activityInfo);
    }
}
