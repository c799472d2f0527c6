/*
 * Sets up app-wide services when each process starts. Payment, image loading and analytics are set
 * up in every process. Crash reporting, the database session, the background init task, ads and
 * AppCreateThread are set up only in the main process. The vibrator and the map SDK come last,
 * again in every process. The static instance and the DaoSession are then reachable through
 * getInstance() and getDaoSession().
 */
package com.alnedex.hmreader.common.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobads.AdView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.drip.DripPay;
import com.iflytek.drip.DripPayConfig;
import com.iflytek.drip.exception.DripPayException;
import com.iflytek.lab.IflyApplication;
import com.iflytek.lab.handler.Dispatch;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.DaoMaster;
import com.alnedex.hmreader.app.bean.DaoSession;
import com.alnedex.hmreader.database.DatabaseHelper;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Holds state for the whole process; onCreate must finish before the getters return useful values.
 */
public class HMApp extends IflyApplication {
    private static final String TAG = HMApp.class.getName();
    public static boolean locationPending = true;
    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    static HMApp instance;
    public Vibrator vibrator;

    /**
     * Only assigned in the main process, so it stays null in secondary processes.
     */
    private DaoSession daoSession;
    /**
     * Cache filled lazily by getDeviceId2 and kept for the life of the process.
     */
    private String deviceId; // 设备标识

    /**
     * Builds the payment config from string resources and ties debug mode to IflyHelper.isDebug();
     * an initialize failure is only printed, so startup carries on without payment.
     */
    private void initDripPay() {
        final String wxAppId = getString(R.string.wxpay_appid);
        final String wxPartnerId = getString(R.string.wxpay_partnerid);
        DripPayConfig.Builder dripPayConfigBuilder = new DripPayConfig.Builder();
        dripPayConfigBuilder.setWxAppId(wxAppId); // 设置微信的appid
        dripPayConfigBuilder.setWxPartnerId(wxPartnerId); // 设置微信的partnerId
        dripPayConfigBuilder.setDebugMode(IflyHelper.isDebug()); // 设置调试模式
        DripPayConfig dripPayConfig = dripPayConfigBuilder.build();

        try {
            DripPay.initialize(this, dripPayConfig);
        } catch (DripPayException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The process name decides below whether the main-process-only setup runs.
        String process = IflyHelper.getCurrentProcessName(this);
        // Assigned before any other setup, so code run by the later steps already gets a non-null
        // getInstance().
        HMApp.instance = this;

        //初始化DripPay
        initDripPay();

        //初始化Fresco
        Fresco.initialize(this);

        FlowerCollector.setDebugMode(IflyHelper.isDebug());
        FlowerCollector.openPageMode(true);
        FlowerCollector.setChannel(IflyHelper.getChannel(this));

        Dispatch.getInstance();
        // 以下仅在主进程中初始化
        if (process != null && !process.contains(":")) {
            // Reached only when the process name is non-null and has no colon; a name such as
            // pkg:remote marks a secondary process and skips this whole block.
            Logging.setEnabled(IflyHelper.hasLog());

            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
            userStrategy.setUploadProcess(true);
            CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bulgy_app_id), IflyHelper.isDebug(), userStrategy);
            Fresco.initialize(this);


            // Opens or creates reader.db, and the session built from it is the one getDaoSession()
            // returns.
            DatabaseHelper helper = new DatabaseHelper(this, "reader.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            daoSession = new DaoMaster(db).newSession();

            // The DaoSession is already set when the background task and AppCreateThread start.
            initBackgroundTask();
            initAds();

            new AppCreateThread(this).start();
        }

        vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);

        SDKInitializer.initialize(getApplicationContext());//百度地图
    }

    /**
     * From API 11 on, execute() queues tasks one after another, so executeOnExecutor with the
     * thread pool runs this task in parallel; the SDK check keeps older devices on plain
     * execute().
     */
    @TargetApi(11)
    private void initBackgroundTask() {
        AppInitTask initTask = new AppInitTask(this);
        if (Build.VERSION.SDK_INT < 11) {
            initTask.execute();
        } else {
            initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns null if called before onCreate.
     */
    public static HMApp getInstance() {
        return instance;
    }

    /**
     * Null outside the main process.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 返回设备标识
     */
    @Deprecated
    public String getDeviceId2() {
        // Tries the telephony device ID first, then the WiFi MAC, then ANDROID_ID; the first
        // non-empty value is cached, and a telephony exception is printed before falling through.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                        Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(deviceId)) {
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                deviceId = wifiManager.getConnectionInfo().getMacAddress();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    /**
     * Any exception here is printed and swallowed, so ad setup cannot stop startup.
     */
    private void initAds() {
        try {
            AdView.setAppSid(HMApp.this, getString(R.string.baidu_mssp_app_id));
            // The d_2 calls run only when the dcd_appid resource is not blank.
            if (!StringUtils.isBlank(getString(R.string.dcd_appid))) {
                android.app.droid.d_2.a(getString(R.string.dcd_appid));
                android.app.droid.d_2.b(IflyHelper.getChannel(this));
                android.app.droid.d_2.a(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
