// Stand-in for the iFlytek speech (MSC) SDK: the engine's set-up entry; nothing to set up here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    /**
     * Sets up nothing; iFlytek's registers the given app parameters with the engine.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
