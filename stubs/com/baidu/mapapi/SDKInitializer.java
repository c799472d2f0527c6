// Stand-in for the Baidu map SDK: no map is shown, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Does nothing here; Baidu's sets up the map engine.
     */
    public static void initialize(Context context) {
    }
}
