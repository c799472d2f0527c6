/*
 * Keeps a local table of server-sent activities and picks which one to show at a given position.
 * fetchActivities pulls a list from the network, and saveActivities merges such a list into the
 * ActivityInfo table while keeping each row's display state. getActivityToShow reads that table,
 * and markActivityShown stamps a display so that later picks respect each activity's frequency in
 * days. Both time checks use the device clock plus the "time_millis_gap" preference offset. If
 * HMApp had no DaoSession when the repository was built, every table step is skipped.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.ActivityInfo;
import com.alnedex.hmreader.app.bean.ActivityInfoDao;
import com.alnedex.hmreader.app.bean.ActivityListInfo;
import com.alnedex.hmreader.app.bean.DaoSession;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class ActivityRepository {
    /**
     * Null when HMApp had no DaoSession at construction; every method checks it before touching
     * the table.
     */
    private ActivityInfoDao activityDao;

    public ActivityRepository(){
        DaoSession session = HMApp.getInstance().getDaoSession();
        if(session != null){
            activityDao = session.getActivityInfoDao();
        }
    }

    /**
     * stage and time are sent as "stage" and "lastTime", and "cs" carries the charge switch from
     * AppConfig; no parser or dataNode is set here.
     */
    public void fetchActivities(int stage, long time, ActionCallback<ActivityListInfo> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().get()
        .addParams("stage", stage)
        .addParams("lastTime", time)
        .addParams("cs", AppConfig.getConfig().getChargeSwitch())
        .url(UrlConfig.getActivityListUrl())
        .callback(callback));
    }

    public void saveActivities(ActivityListInfo activityList){
        // A null list does nothing at all, not even the preference write below.
        if(activityList != null){
            // A null activity list becomes an empty one, so the merge below treats it as "no
            // activities" and deletes every stored row.
            if(activityList.activityList == null){
                activityList.activityList = new ArrayList<>();
            }else {
                List<ActivityInfo> errorActivityInfoList = new ArrayList<>();
                for(ActivityInfo activityInfo : activityList.activityList){
                    // Link types 1 to 5 pass. Any other entry is only reported here: it stays in
                    // the list and is still saved below.
                    if(!(activityInfo.getLinkType() >= 1 && activityInfo.getLinkType() <= 5)){
                        errorActivityInfoList.add(activityInfo);
                    }
                }
                if(!errorActivityInfoList.isEmpty()){
                    StringBuilder message = new StringBuilder();
                    message.append("服务端返回的活动出错，返回了不支持的linktype, ID分别是：");
                    for(ActivityInfo activityInfo : errorActivityInfoList){
                        message.append(activityInfo.getId()).append(", ");
                    }
                    ExceptionHandler.logException("活动", new Exception(message.toString()));
                }
            }
            // The server's sysTime is stored under "activity_last_time" even when the table is
            // missing or the update below fails.
            PreferenceUtils.getInstance().putLong("activity_last_time", activityList.sysTime);
            if(activityDao != null){
                try {
                    List<ActivityInfo> oldActivityList = activityDao.queryBuilder().build().list();
                    // When the table is empty, the whole list is saved in one transaction.
                    if(ListUtils.isEmpty(oldActivityList)){
                        activityDao.saveInTx(activityList.activityList);
                    }else {
                        List<ActivityInfo> newList = activityList.activityList;
                        // The merge matches rows through contains, so ActivityInfo.equals decides
                        // what counts as the same activity. For example, stored {A,B} and new
                        // {B,C} deletes A, saves C and updates B.
                        for(ActivityInfo oldInfo : oldActivityList){
                            if(!newList.contains(oldInfo)){
                                //删掉旧表中的活动
                                activityDao.delete(oldInfo);
                            }
                        }
                        for(ActivityInfo newInfo : newList){
                            if(!oldActivityList.contains(newInfo)){
                                //新表中的活动在旧表中找不到，则insert
                                activityDao.save(newInfo);
                            } else {
                                // The stored row's id, isShow and lastShowTime are copied onto the
                                // new object before the update. This keeps the same row, and a
                                // refreshed activity does not count as never shown.
                                for(ActivityInfo oldInfo : oldActivityList){
                                    if(oldInfo != null && oldInfo.equals(newInfo)){
                                        newInfo.id = oldInfo.id;
                                        newInfo.isShow = oldInfo.isShow;
                                        newInfo.lastShowTime = oldInfo.lastShowTime;
                                        activityDao.update(newInfo);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures are logged under the exception's class name. Rows changed before
                    // the failure stay changed, because the steps are not wrapped in one
                    // transaction.
                    ExceptionHandler.logException(e.getClass().getName(), e);
                }
            }
        }
    }

    /**
     * Returns the first row at this position that is due, in query order. It returns null if no
     * row is due, if the table is missing, or on any exception.
     */
    public ActivityInfo getActivityToShow(int position){
        ActivityInfoDao activityInfoDao = activityDao;
        try {
            if(activityInfoDao != null){
                List<ActivityInfo> list = activityDao.queryBuilder().where(
                        ActivityInfoDao.Properties.Position.eq(position)).build().list();
                if(!ListUtils.isEmpty(list)){
                    for (ActivityInfo activityInfo : list){
                        if(activityInfo.isShow){    //则需要判断展示的频率，判断当前时间是不是已经到了展示下次的时间
                            // Worked example: if lastShowTime was 3.5 days ago (302400000 ms),
                            // dividing by 86400000 and casting to int gives 3. That row is due for
                            // a frequency of 1 to 3. A frequency of 0 never shows again once
                            // shown.
                            long current = System.currentTimeMillis() + PreferenceUtils.getInstance().getLong("time_millis_gap");
                            int days = (int)((current - activityInfo.lastShowTime)/(86400000L));
                            if(days >= activityInfo.getFrequency() && activityInfo.getFrequency() != 0){
                                return activityInfo;
                            }
                        } else {
                            // A row that has never been shown is returned right away, whatever its
                            // frequency.
                            return activityInfo;    //没有展示过，则展示
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.logException(e.getClass().getName(), e);
        }
        return null;
    }

    public void markActivityShown(ActivityInfo info){
        if(activityDao != null){
            try {
                info.isShow = true;
                // Uses the same offset clock as getActivityToShow, so the day count there is
                // measured against this stamp.
                info.lastShowTime = System.currentTimeMillis() + PreferenceUtils.getInstance().getLong("time_millis_gap");
                activityDao.update(info);
            } catch (Exception e) {
                ExceptionHandler.logException(e.getClass().getName(), e);
            }
        }
    }

}
