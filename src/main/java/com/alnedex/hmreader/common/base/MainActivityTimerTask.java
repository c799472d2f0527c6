/*
 * BackgroundExecutor task that calls the activity's super$openSplashAd, scheduled under the id,
 * delay and serial key given to the constructor.
 */
package com.alnedex.hmreader.common.base;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that runs the activity's openSplashAd (AndroidAnnotations @Background).
 */
class MainActivityTimerTask extends BackgroundExecutor.Task {

    final MainActivity_ activity;

    MainActivityTimerTask(MainActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            // Any Throwable is passed to the default uncaught-exception handler instead of being
            // lost inside the executor.
            this.activity.super$openSplashAd();
        } catch (Throwable t) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
