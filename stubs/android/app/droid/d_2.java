// Stand-in for an unidentified ad SDK's entry class (name as the app calls it): does nothing.
package android.app.droid;

import android.content.Context;

public class d_2 {
    public static void a(String appId) {
    }

    public static void b(String channel) {
    }

    public static void a(Context context) {
    }
}
