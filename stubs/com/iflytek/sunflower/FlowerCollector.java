// Stand-in for the iFlytek Sunflower analytics SDK: records nothing.
package com.iflytek.sunflower;

import android.content.Context;

import java.util.HashMap;

public class FlowerCollector {
    public static void setDebugMode(boolean debug) {
    }

    public static void openPageMode(boolean open) {
    }

    public static void setChannel(String channel) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    /**
     * Does nothing, while the Sunflower SDK records the event with its extend map for upload.
     */
    public static void onEvent(Context context, String eventId, HashMap<String, String> extend) {
    }

    public static void onEventBegin(Context context, String eventId, HashMap<String, String> extend) {
    }

    public static void onEventEnd(Context context, String eventId) {
    }

    public static void onEventDuration(Context context, String eventId, HashMap<String, String> extend, long duration) {
    }

    public static void onError(Context context, String page, String stackTrace) {
    }
}
