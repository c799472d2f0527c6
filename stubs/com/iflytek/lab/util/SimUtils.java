// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Stand-in for the maker's utility library: SIM facts. */
public class SimUtils {
    /** The subscriber id, or "" when it can't be read (no SIM or no permission). */
    public static String getImsi(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }
}
