// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.util;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for the maker's utility library: map helpers. */
public class MapUtils {
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static String mapToJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
