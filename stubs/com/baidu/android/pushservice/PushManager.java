// Stand-in for the Baidu push SDK: push is never started, so no message arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    /**
     * Starts nothing, unlike Baidu's, which starts the push service.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
