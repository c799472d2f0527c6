package com.alnedex.hmreader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hmserver.HmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The app's start (README): the server replacement, then HMApp and the launcher activity in Robolectric. The looper
 * runs through the splash, then the visible texts of the screen are printed, with the selected tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        HmServer.start(8080);
        // The server stops even when the start throws, so the port is free again for the next
        // test.
        try {
            print(TestApp.start().getWindow().getDecorView(), "");
        } finally {
            HmServer.stop();
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A tab's text is marked when either it or its parent is selected, since a tab may
            // select only its container.
            System.out.println(indent + (view.isSelected() || ((View) view.getParent()).isSelected() ? "[selected] " : "")
                    + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
