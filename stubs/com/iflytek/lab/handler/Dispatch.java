// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.handler;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the maker's utility library: posts work to the UI thread. */
public class Dispatch {
    private static Dispatch instance;

    public static synchronized Dispatch getInstance() {
        if (instance == null) {
            instance = new Dispatch();
        }
        return instance;
    }

    public void postDelayedByUIThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
