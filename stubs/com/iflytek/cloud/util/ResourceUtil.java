// Stand-in for the iFlytek speech (MSC) SDK: names a voice resource for the engine.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public enum RESOURCE_TYPE { assets, path }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type + "|" + path;
    }
}
