/*
 * Runs one-time application setup on a background thread and returns null. It starts the push
 * service when notifications are enabled and configures FlowerCollector. It then initialises the
 * app modules, turns on greenDAO query logging, initialises ShareSDK and sets the
 * cellular-playback warning flag. Last, it deletes any download tasks still reported as
 * downloading. The steps run in order on one worker thread.
 */
package com.alnedex.hmreader.common.base;

import android.os.AsyncTask;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.iflytek.lab.download2.DownloadTask;
import com.iflytek.lab.download2.DownloadTaskManager;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.List;

import org.greenrobot.greendao.DaoLog;
import org.greenrobot.greendao.query.QueryBuilder;

class AppInitTask extends AsyncTask {

    final HMApp app;

    AppInitTask(HMApp app) {
        this.app = app;
    }

    @Override
    protected Object doInBackground(Object... params) {
        //init baidu push service
        if (PreferenceUtils.getInstance().getBoolean("notification_open_or_close_tag", true)) {
            // Writing the value back stores the default true when the preference was never set, so
            // later reads find an explicit value.
            PreferenceUtils.getInstance().putBoolean("notification_open_or_close_tag", true);
            PushManager.startWork(
                    app.getApplicationContext(),
                    0,
                    app.getString(R.string.push_baidu_api_key)
            );
        }

        //init sunflower
        FlowerCollector.setDebugMode(IflyHelper.isDebug());
        FlowerCollector.openPageMode(true);
        FlowerCollector.setChannel(IflyHelper.getChannel(HMApp.instance));

        //init module
        AppConfig.initModules(this.app);

        //init greenDAO
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        DaoLog.isLoggable(DaoLog.DEBUG);

        //ShareSDK
        ShareSDK.initSDK(app);

        //set default warning when play use cellular
        PreferenceUtils.getInstance().putBoolean("warning_when_play_use_cellular", true);
        //remove all unfinished task
        try {
            // Tasks reported as downloading at startup are deleted rather than resumed. Any
            // exception from the download manager is swallowed so the rest of startup still
            // completes.
            DownloadTaskManager mgr = DownloadTaskManager.getInstance(HMApp.instance);
            List<DownloadTask> downloadingTasks = mgr.getDownloadingTask();
            if (!ListUtils.isEmpty(downloadingTasks)) {
                for (DownloadTask task : downloadingTasks) {
                    mgr.deleteDownloadTask(task);
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
