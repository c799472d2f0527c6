// Stand-in for the ShareSDK social share SDK: hands out platforms that have no client installed.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
