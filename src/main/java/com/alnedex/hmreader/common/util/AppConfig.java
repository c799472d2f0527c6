/*
 * Holds process-wide static state for the app and the server and domain configuration it talks to.
 * The configuration lives in one cached ConfigInfo: getConfig loads it from PreferenceUtils on
 * first use, saveConfig swaps in a new instance and writes every field back under the same keys,
 * and the static block fills in built-in domains when no OSS address was stored. The URL builders
 * and isChargeEnabled all read through getConfig, so they see whichever instance was loaded or
 * saved last. The user id is read from the "app_user_id" preference, with a twelve-zero
 * placeholder that isLoggedIn treats as logged out.
 */
package com.alnedex.hmreader.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.lab.IflyApplication;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.ConfigInfo;
import com.alnedex.hmreader.app.bean.UpdateMsg;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.ReadSettings;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    private static final String logTag = AppConfig.class.getName();

    public static int state = 0;
    public static List<Anchor> anchors = new ArrayList<>();
    public static User user = null;
    public static UpdateMsg updateInfo;

    public static boolean isMember = false;

    public static boolean isTestMode = false;

    public static String currentUserId = "";

    public static boolean isAdShown = false;

    public static boolean isNetworkReady = false;

    public static int sleepTimerMode = 0;

    private static ConfigInfo configInfo;

    /**
     * These are read while the class initializes, so HMApp.getInstance() must already return the
     * running application before anything first touches AppConfig.
     */
    private static final String defaultOssDomain = HMApp.getInstance().getString(R.string.default_oss_domain);
    private static final String defaultPageDomain = HMApp.getInstance().getString(R.string.default_page_domain);
    private static final String releaseServiceUrl = HMApp.getInstance().getString(R.string.url_server_release);
    private static final String debugServiceUrl = HMApp.getInstance().getString(R.string.url_server_debug);

    static {
        // Runs after the four domain fields above, which are declared earlier in the file. Calling
        // getConfig first guarantees configInfo is non-null for the check below. The fallback is
        // chosen only by a blank OSS value, but it then also overwrites the page and service URLs.
        // It changes only the in-memory object and writes nothing to preferences.
        getConfig();
        if (StringUtils.isBlank(configInfo.getOss())) {
            configInfo.setOss(defaultOssDomain);
            configInfo.setPageUrl(defaultPageDomain);
            if (IflyHelper.isDebug()) {
                configInfo.setServiceUrl(debugServiceUrl);
            } else {
                configInfo.setServiceUrl(releaseServiceUrl);
            }
        }
    }

    /**
     * 设置成全屏
     *
     * @param activity
     * @param on       true：全屏  false：非全屏
     */
    public static void setFullScreen(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR sets only the fullscreen bit and AND with the complement clears only that bit, so
        // every other window flag is kept; the edited params take effect only once they are passed
        // back through setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public static void initModules(Context context) {
        ReadSettings.applySettings(context);
    }

    /**
     * The given object becomes the cached instance, so later getConfig calls return it rather than
     * reloading. Its fields are persisted under the same keys getConfig reads, so the next process
     * starts with these values.
     */
    public static void saveConfig(ConfigInfo configInfo) {
        AppConfig.configInfo = configInfo;
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();
        preferenceUtils.putString("oss_url", configInfo.getOss());
        preferenceUtils.putString("fastdfs_url", configInfo.getFastdfsUrl());
        preferenceUtils.putString("page_url", configInfo.getPageUrl());
        preferenceUtils.putString("service_url", configInfo.getServiceUrl());
        preferenceUtils.putString("share_article_url", configInfo.getShareArticleUrl());
        preferenceUtils.putString("share_author_url", configInfo.getShareAuthorUrl());
        preferenceUtils.putString("share_book_url", configInfo.getShareBookUrl());
        preferenceUtils.putLong("time", configInfo.getTime());
        preferenceUtils.putInt("charger_switch", configInfo.getChargeSwitch());
    }

    /**
     * Preferences are read only while no instance is cached, normally once per process. The charge
     * switch defaults to 1 in a charge build and 2 otherwise. For example, with nothing stored in
     * a charge build, the value is 1 and isChargeEnabled returns true.
     */
    public static ConfigInfo getConfig() {
        if (null == configInfo) {
            configInfo = new ConfigInfo();
            PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();
            configInfo.setOss(preferenceUtils.getString("oss_url"));
            configInfo.setFastdfsUrl(preferenceUtils.getString("fastdfs_url"));
            configInfo.setPageUrl(preferenceUtils.getString("page_url"));
            configInfo.setServiceUrl(preferenceUtils.getString("service_url"));
            configInfo.setShareArticleUrl(preferenceUtils.getString("share_article_url"));
            configInfo.setShareAuthorUrl(preferenceUtils.getString("share_author_url"));
            configInfo.setShareBookUrl(preferenceUtils.getString("share_book_url"));
            configInfo.setTime(preferenceUtils.getLong("time"));
            int defaultValue = com.alnedex.hmreader.common.network.FeatureConfig.isChargeVersion() ? 1 : 2;
            configInfo.setChargeSwitch(preferenceUtils.getInt("charger_switch", defaultValue));
        }
        return configInfo;
    }

    public static boolean isChargeEnabled() {
        return getConfig().getChargeSwitch() == 1;
    }

    /**
     * A blank path is returned unchanged, including null. Otherwise the base is prepended with no
     * separator added, so the stored base and the path together must supply exactly one slash
     * between them. The two builders below follow the same rule.
     */
    public static String buildOssUrl(String path) {
        return StringUtils.isBlank(path) ? path : getConfig().getOss() + path;
    }

    public static String buildFastdfsUrl(String path) {
        return StringUtils.isBlank(path) ? path : getConfig().getFastdfsUrl() + path;
    }

    public static String buildPageUrl(String path) {
        return StringUtils.isBlank(path) ? path : getConfig().getPageUrl() + path;
    }

    /**
     * When the preference is empty, the twelve-zero placeholder is returned so callers always get
     * a non-empty id; only a real stored id is logged.
     */
    public static String getUserId() {
        String userId = PreferenceUtils.getInstance().getString("app_user_id");
        if (StringUtils.isEmpty(userId)) {
            userId = "000000000000";
        } else {
            Log.d(logTag, "userId:" + userId);
        }
        return userId;
    }

    public static String getUserType() {
        return isMember ? "1" : "0";
    }

    /**
     * Builds a query string without a leading "?" and without URL-encoding any value; osType is
     * always the constant "2".
     */
    public static String buildUserParams() {
        return "userType=" + AppConfig.getUserType() + "&" +
                "userId=" + AppConfig.getUserId() + "&" +
                "appId=" + Request.APP_ID + "&" +
                "version=" + IflyHelper.getVersionName() + "&" +
                "channelId=" + IflyHelper.getChannelId(IflyApplication.getApp()) + "&" +
                "deviceId=" + IflyHelper.getDeviceId(IflyApplication.getApp()) + "&" +
                "osType=2";
    }

    /**
     * Reads the preference directly, not currentUserId. An id that is blank or equals the
     * placeholder from getUserId counts as not logged in.
     */
    public static boolean isLoggedIn() {
        String userId = PreferenceUtils.getInstance().getString("app_user_id");
        return !StringUtils.isBlank(userId) && !"000000000000".equals(userId);
    }

}
