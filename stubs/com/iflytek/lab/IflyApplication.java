// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab;

import android.app.Application;

/** Stand-in for the maker's utility library: the Application base class, which remembers the running app. */
public class IflyApplication extends Application {
    private static IflyApplication app;

    public IflyApplication() {
        app = this;
    }

    public static IflyApplication getApp() {
        return app;
    }
}
