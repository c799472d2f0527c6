// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.util;

import android.util.Log;

/** Stand-in for the maker's utility library: android.util.Log behind an on/off switch. */
public class Logging {
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }
}
