// Stand-in for the Baidu ads SDK: takes the app id and shows no ad.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    /**
     * Stores nothing, unlike Baidu's, which sets the app id.
     */
    public static void setAppSid(Context context, String appSid) {
    }
}
