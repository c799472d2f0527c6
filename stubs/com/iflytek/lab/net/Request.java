// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.net;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.PreferenceUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stand-in for the maker's utility library: a request to the app's server (fluent builder), sent by
 * RequestManager.enqueue. Common parameters and the signature follow the project's wire contract.
 */
public class Request {
    public static String APP_ID;

    String method = "GET";
    String url;
    final Map<String, Object> params = new LinkedHashMap<>();
    String fileName;
    File file;
    String dataNode;
    Class<? extends AbstractParser> parser;
    int cache;
    boolean signature;
    int type;
    ActionCallback callback;

    public static Request newInstance() {
        return new Request();
    }

    public Request get() {
        method = "GET";
        return this;
    }

    public Request post() {
        method = "POST";
        return this;
    }

    public Request put() {
        method = "PUT";
        return this;
    }

    public Request delete() {
        method = "DELETE";
        return this;
    }

    public Request url(String url) {
        this.url = url;
        return this;
    }

    public Request addParams(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Request params(Map<String, Object> map) {
        params.putAll(map);
        return this;
    }

    public Request file(String name, File file) {
        this.fileName = name;
        this.file = file;
        return this;
    }

    public Request dataNode(String node) {
        this.dataNode = node;
        return this;
    }

    public Request parser(Class<? extends AbstractParser> parser) {
        this.parser = parser;
        return this;
    }

    /** The response may be served from the HTTP cache for that many seconds. */
    public Request cache(int seconds) {
        this.cache = seconds;
        return this;
    }

    public Request signature(boolean signature) {
        this.signature = signature;
        return this;
    }

    /** 1: plain-text body without envelope, delivered as a String. */
    public Request type(int type) {
        this.type = type;
        return this;
    }

    public Request callback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Lowercase hex MD5 of "k1=v1&k2=v2..." over all parameters but sign, sorted by key. */
    public static String getSign(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(map).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Parameters that change on every call; a cached request gets them only on the way to the network. */
    static void addVolatileParams(Map<String, Object> map) {
        map.put("nouce", UUID.randomUUID().toString().replace("-", ""));
        map.put("timestamp", String.valueOf(System.currentTimeMillis() + PreferenceUtils.getInstance().getLong("time_millis_gap")));
    }

    okhttp3.Request build() {
        // An unsigned cached GET keeps a stable URL (the cache key); RequestManager adds nouce/timestamp.
        boolean cached = cache > 0 && !signature;
        Map<String, Object> all = new HashMap<>();
        String userId = PreferenceUtils.getInstance().getString("app_user_id");
        all.put("appId", APP_ID);
        all.put("channelId", "2");
        all.put("osType", "2");
        all.put("version", IflyHelper.getVersionName());
        all.put("userId", userId.isEmpty() ? "0" : userId);
        all.put("bundle", IflyHelper.getPackageName());
        all.put("sid", "SID");
        all.put("v", "3");
        all.put("apiKey", "001");
        all.put("algorithm", "MD5");
        all.put("userType", String.valueOf(PreferenceUtils.getInstance().getBoolean("app_user_is_login")));
        if (!cached) {
            addVolatileParams(all);
        }
        all.putAll(params);
        if (signature) {
            all.put("sign", getSign(all));
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if ("GET".equals(method)) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> e : all.entrySet()) {
                u.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.url(u.build()).get();
            if (cached) {
                builder.cacheControl(new CacheControl.Builder().maxAge(cache, TimeUnit.SECONDS).build());
            }
            return builder.build();
        }
        RequestBody body;
        if (file != null) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : all.entrySet()) {
                mb.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
            body = mb.addFormDataPart(fileName, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, Object> e : all.entrySet()) {
                fb.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = fb.build();
        }
        return builder.url(url).method(method, body).build();
    }
}
