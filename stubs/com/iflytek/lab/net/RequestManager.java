// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.net;

import com.google.gson.Gson;
import com.iflytek.lab.IflyApplication;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.handler.Dispatch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Stand-in for the maker's utility library: runs a Request over OkHttp off the UI thread. The callback
 * gets onStart (calling thread), then on the UI thread onRawResponse(body) (before any check),
 * onResponse(result) for returnCode "0000" or onFailure, and onFinish last.
 */
public class RequestManager {
    private static RequestManager instance;
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final OkHttpClient client;

    private RequestManager() {
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(IflyApplication.getApp().getCacheDir(), "http"), 5 * 1024 * 1024))
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // cache(n): the volatile params go out here, and the response is kept n seconds
                        // under the stable URL.
                        okhttp3.Request request = chain.request();
                        int maxAge = request.cacheControl().maxAgeSeconds();
                        if (maxAge <= 0) {
                            return chain.proceed(request);
                        }
                        Map<String, Object> extra = new HashMap<>();
                        Request.addVolatileParams(extra);
                        HttpUrl.Builder url = request.url().newBuilder();
                        for (Map.Entry<String, Object> e : extra.entrySet()) {
                            url.addQueryParameter(e.getKey(), (String) e.getValue());
                        }
                        Response response = chain.proceed(request.newBuilder().url(url.build()).build());
                        return !response.isSuccessful() ? response : response.newBuilder().request(request)
                                .header("Cache-Control", "max-age=" + maxAge).removeHeader("Pragma").build();
                    }
                })
                .build();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void enqueue(final Request request) {
        final ActionCallback callback = request.callback;
        callback.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = client.newCall(request.build()).execute();
                    final String body = response.body().string();
                    Dispatch.getInstance().postDelayedByUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onRawResponse(body);
                                if (!response.isSuccessful()) {
                                    throw new IOException("HTTP " + response.code());
                                }
                                deliver(callback, body, request.dataNode, request.parser, request.type == 1);
                            } catch (Exception e) {
                                post(callback, null, IflyException.getException(e));
                            }
                        }
                    }, 0);
                } catch (Exception e) {
                    post(callback, null, IflyException.getException(e));
                }
            }
        });
    }

    /** Envelope {"returnCode","returnDesc","data"}; the result is data[node] (or data) as parsed or converted. */
    static void deliver(ActionCallback callback, String body, String node, Class<? extends AbstractParser> parser,
                        boolean plain) throws Exception {
        if (plain) {
            post(callback, body, null);
            return;
        }
        JSONObject envelope = new JSONObject(body);
        String code = envelope.optString("returnCode");
        if (!"0000".equals(code)) {
            post(callback, null, new IflyException(code, envelope.optString("returnDesc")));
            return;
        }
        JSONObject data = envelope.optJSONObject("data");
        Object value = node == null || data == null ? data : data.opt(node);
        Object result = null;
        if (parser != null) {
            AbstractParser p = parser.newInstance();
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(p.parse(array.getJSONObject(i)));
                }
                result = list;
            } else if (value instanceof JSONObject) {
                result = p.parse((JSONObject) value);
            }
        } else {
            Type type = resultType(callback.getClass());
            if (value != null && type == String.class) {
                result = value.toString();
            } else if (value != null && type != null && type != Void.class) {
                result = new Gson().fromJson(value.toString(), type);
            }
        }
        post(callback, result, null);
    }

    /** T of ActionCallback<T> from the callback's superclass chain; null for a raw or type-variable T. */
    private static Type resultType(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType && ((ParameterizedType) s).getRawType() == ActionCallback.class) {
                Type t = ((ParameterizedType) s).getActualTypeArguments()[0];
                return t instanceof Class || t instanceof ParameterizedType ? t : null;
            }
        }
        return null;
    }

    static void post(final ActionCallback callback, final Object result, final IflyException error) {
        Dispatch.getInstance().postDelayedByUIThread(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onResponse(result);
                } else {
                    callback.onFailure(error);
                }
                callback.onFinish();
            }
        }, 0);
    }
}
