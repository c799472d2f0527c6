// Stand-in for the Tencent Bugly crash report SDK: reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        /**
         * The flag is ignored here; in Bugly it decides whether this process uploads crash
         * reports.
         */
        public void setUploadProcess(boolean upload) {
        }
    }
}
