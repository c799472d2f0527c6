package com.alnedex.hmreader.app.ad.request;

import c.aa;
import c.ac;
import c.ag;
import c.ah;

import com.a.a.x;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.LocalFileManager;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.MapUtils;
import com.alnedex.hmreader.app.bean.AppAdConfigs;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 广告配置请求相关Api
 */
public class AdConfigCache {

    /**
     * 获取当前配置信息
     */
    public static void fetchConfigs(final ActionCallback<AppAdConfigs> callback) {
        // The result reaches the callback through RequestManager's queue, not on this call.
        final String url = UrlConfig.getAdvertConfigUrl();
        RequestManager.getInstance().enqueue(Request.newInstance().get().url(url).callback(callback));
    }

    public static void loadCachedConfigs(ActionCallback<AppAdConfigs> callback){
        // Reads the same file that writeCachedConfigs writes.
        LocalFileManager.newInstance().file(getCacheFile()).callback(callback);
    }

    /**
     * 读取已缓存的数据
     */
    public static String readCachedConfigs() {
        // Returns an empty string when reading fails, so a failed read looks like empty content.
        String json = "";
        final String path = AdConfigCache.getCacheFile();
        try {
            json = FileUtils.readDataFromFile(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void writeCachedConfigs(String json) {
        final String path = AdConfigCache.getCacheFile();
        try {
            FileUtils.writeDataToFile(path, json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getCacheFile() {
        // The cache sits in the "http" folder under the external cache dir, which is created on
        // first use.
        final File baseDir = new File(HMApp.getInstance().getExternalCacheDir(), "http");
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        final File configFile = new File(baseDir, "advert_configs.json");
        return configFile.getAbsolutePath();
    }

    //上报请求相关

    /**
     * 请求广告
     *
     * @param appId   应用ID
     * @param appName 应用名
     * @param pkgName 应用包名
     */
    public static void requestAd(String placeKey, String spaceType, String screenDirection, String adUnitId,
                                 String appId, String appName, String pkgName,
                                 String callback, String sign, String ua, int adWidth, int adHeight, final ActionCallback<String> actionCallback) {

        // The body is params.toString(), sent with a form-urlencoded content type.
        x params = new x();
        params.a("adunitid", adUnitId);
        params.a("tramaterialtype", "json");
        params.a("is_support_deeplink", "1");
        params.a("devicetype", "0");
        params.a("os", "Android");
        params.a("osv", IflyHelper.getOSVersionName());
        params.a("adid", IflyHelper.getAndroidId(HMApp.getInstance()));
        params.a("imei", IflyHelper.getIMEI(HMApp.getInstance()));
        params.a("mac", IflyHelper.getMacAddress(HMApp.getInstance()));
        params.a("density", CommonUtils.getDensity(HMApp.getInstance()));
        params.a("operator", IflyHelper.getNetworkProvider(HMApp.getInstance()));
        params.a("net", IflyHelper.getCurrentNetworkType(HMApp.getInstance()));
        params.a("ip", IflyHelper.getHostIP());
        params.a("ua", ua);
        // Request time in milliseconds since the epoch.
        params.a("ts", System.currentTimeMillis());
        params.a("adw", adWidth);
        params.a("adh", adHeight);
        params.a("dvw", CommonUtils.getScreenWidth(HMApp.getInstance()));
        params.a("dvh", CommonUtils.getScreenHeight(HMApp.getInstance()));
        params.a("orientation", "0");
        params.a("vendor", IflyHelper.getOSManufacturer());
        params.a("model", IflyHelper.getDeviceModel());
        params.a("lan", "zh-CN");
        params.a("isboot", "0");
        // Asks for a single ad; the parser reads only the first entry of batch_ma.
        params.a("batch_cnt", "1");

        // placeKey is not sent; it goes to the parser to tag the result.
        params.a("appid", appId);
        params.a("appname", appName);
        params.a("pkgname", pkgName);

        final ac okHttpClient = RequestManager.getInstance().getOkHttpClient();
        final ah body = ah.a(aa.a("application/x-www-form-urlencoded"), params.toString());
        final ag.a_2 requestBuilder = new ag.a_2();
        requestBuilder.a("https://ads.example/ad/request");
        requestBuilder.a(body);
        // onStart runs on the calling thread before the call is queued. onResponse and onFinish
        // come later on the UI thread.
        if (actionCallback != null) {
            actionCallback.onStart();
        }
        // The response is parsed by AdResponseParser on the client's callback thread, not the UI
        // thread.
        okHttpClient.a(requestBuilder.a()).a(new AdResponseParser(actionCallback, placeKey));
    }

    public static void sendTrackingRequest(final String url, Map<String, String> headers) {
        ac okHttpClient = RequestManager.getInstance().getOkHttpClient();
        ag.a_2 builder = new ag.a_2();
        // A null or empty map adds no headers.
        if (!MapUtils.isEmpty(headers)) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                builder.a(key, headers.get(key));
            }
        }
        builder.a(url);
        okHttpClient.a(builder.a()).a(new TrackingCallback());
    }

    public static void sendTrackingRequests(JSONArray trackings) {
        // Null or empty input does nothing. Each URL is sent as its own request with no headers.
        if (trackings == null || trackings.length() <= 0) {
            return;
        }
        for (int i = 0; i < trackings.length(); i++) {
            sendTrackingRequest(trackings.optString(i), null);
        }
    }

    /**
     * 将中文转化成unicode
     */
    public static String escapeUnicode(final String str) {
        final StringBuffer sb = new StringBuffer();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
