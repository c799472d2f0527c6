// Stand-in for the TopNotifyView library: a short notice at the top of the screen, shown as a Toast (member names as the app calls them).
package com.ant.topnotifyview;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class TopNotifyView {
    private final Toast toast;

    private TopNotifyView(Toast toast) {
        this.toast = toast;
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    public static TopNotifyView a(Activity activity, String text) {
        return new TopNotifyView(Toast.makeText(activity, text, Toast.LENGTH_SHORT));
    }

    public static TopNotifyView a(Activity activity, int resId) {
        return a(activity, activity.getString(resId));
    }

    public void a() {
        toast.show();
    }
}
