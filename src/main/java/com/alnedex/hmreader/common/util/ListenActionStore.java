/*
 * Lazily created singleton wrapping a private SharedPreferences file named after the package plus
 * .last_listen_action, with string and long get and put methods. Writes use apply, so they finish
 * asynchronously. Reads return an empty string or 0 when a key is missing. getInstance has no
 * locking, so its first call should come from a single thread.
 */
package com.alnedex.hmreader.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.common.base.HMApp;

public class ListenActionStore {

    private static final String TAG = ListenActionStore.class.getName();

    private static ListenActionStore instance;
    private SharedPreferences preferences;

    private ListenActionStore() {
        String preferencesName = IflyHelper.getPackageName() + ".last_listen_action";
        preferences = HMApp.getInstance().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static ListenActionStore getInstance() {
        if (instance == null) {
            instance = new ListenActionStore();
        }
        return instance;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
        // Only writes under the duration key are logged.
        if ("duration".equals(key)) {
            Log.d(TAG, "duration:" + value);
        }
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

}
