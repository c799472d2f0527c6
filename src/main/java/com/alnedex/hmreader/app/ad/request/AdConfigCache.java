/*
 * Static helpers for the app's ad plumbing. They fetch the remote ad configuration and cache it as
 * a JSON file under the external cache directory. They also post an ad request built from device
 * and app details, and fire tracking URLs. The ad reply is handled asynchronously by
 * AdResponseParser, and tracking calls are queued with TrackingCallback. Every network call here
 * uses the OkHttpClient held by RequestManager.
 */
package com.alnedex.hmreader.app.ad.request;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.google.gson.JsonObject;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.LocalFileManager;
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
        final String url = UrlConfig.getAdvertConfigUrl();
        RequestManager.getInstance().enqueue(com.iflytek.lab.net.Request.newInstance().get().url(url).callback(callback));
    }

    public static void loadCachedConfigs(ActionCallback<AppAdConfigs> callback){
        LocalFileManager.newInstance().file(getCacheFile()).callback(callback);
    }

    /**
     * 读取已缓存的数据
     */
    public static String readCachedConfigs() {
        // On an IOException this initial value is returned and the exception is only printed, so
        // callers must treat an empty result as no cache.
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
            // Write errors are printed and swallowed, so callers get no signal that the cache was
            // not saved.
            FileUtils.writeDataToFile(path, json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getCacheFile() {
        // Creates the http subdirectory on demand so that readers and writers can both use the
        // path. Every call returns the same absolute path ending in advert_configs.json.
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

        // Most fields are read from the device through the application context on each call. The
        // remaining constants are fixed. Only adunitid, ua, the ad size and the three app fields
        // come from the caller, and ts makes each body unique.
        JsonObject params = new JsonObject();
        params.addProperty("adunitid", adUnitId);
        params.addProperty("tramaterialtype", "json");
        params.addProperty("is_support_deeplink", "1");
        params.addProperty("devicetype", "0");
        params.addProperty("os", "Android");
        params.addProperty("osv", IflyHelper.getOSVersionName());
        params.addProperty("adid", IflyHelper.getAndroidId(HMApp.getInstance()));
        params.addProperty("imei", IflyHelper.getIMEI(HMApp.getInstance()));
        params.addProperty("mac", IflyHelper.getMacAddress(HMApp.getInstance()));
        params.addProperty("density", CommonUtils.getDensity(HMApp.getInstance()));
        params.addProperty("operator", IflyHelper.getNetworkProvider(HMApp.getInstance()));
        params.addProperty("net", IflyHelper.getCurrentNetworkType(HMApp.getInstance()));
        params.addProperty("ip", IflyHelper.getHostIP());
        params.addProperty("ua", ua);
        params.addProperty("ts", System.currentTimeMillis());
        params.addProperty("adw", adWidth);
        params.addProperty("adh", adHeight);
        params.addProperty("dvw", CommonUtils.getScreenWidth(HMApp.getInstance()));
        params.addProperty("dvh", CommonUtils.getScreenHeight(HMApp.getInstance()));
        params.addProperty("orientation", "0");
        params.addProperty("vendor", IflyHelper.getOSManufacturer());
        params.addProperty("model", IflyHelper.getDeviceModel());
        params.addProperty("lan", "zh-CN");
        params.addProperty("isboot", "0");
        params.addProperty("batch_cnt", "1");

        params.addProperty("appid", appId);
        params.addProperty("appname", appName);
        params.addProperty("pkgname", pkgName);

        final OkHttpClient okHttpClient = RequestManager.getInstance().getOkHttpClient();
        // The JSON object's string form is the whole request body.
        final RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params.toString());
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://ads.example/ad/request");
        requestBuilder.post(body);
        // onStart fires on the calling thread before the call is queued. The outcome arrives later
        // through AdResponseParser, which carries placeKey so the result can be tagged.
        if (actionCallback != null) {
            actionCallback.onStart();
        }
        okHttpClient.newCall(requestBuilder.build()).enqueue(new AdResponseParser(actionCallback, placeKey));
    }

    public static void sendTrackingRequest(final String url, Map<String, String> headers) {
        OkHttpClient okHttpClient = RequestManager.getInstance().getOkHttpClient();
        Request.Builder builder = new Request.Builder();
        // Headers are optional: with a null or empty map the request carries only the URL.
        // header() replaces any earlier value with the same name.
        if (!MapUtils.isEmpty(headers)) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                builder.header(key, headers.get(key));
            }
        }
        builder.url(url);
        okHttpClient.newCall(builder.build()).enqueue(new TrackingCallback());
    }

    public static void sendTrackingRequests(JSONArray trackings) {
        // A null or empty array sends nothing. Each element is read with optString, so a
        // non-string entry is sent as its text form.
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
