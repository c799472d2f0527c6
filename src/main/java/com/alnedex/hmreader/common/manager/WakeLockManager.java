/*
 * Keeps the given activity's screen on while play time is counted, and lets it turn off once the
 * count reaches SCREEN_TIMEOUT_MS. resetTime zeroes the count, starts a one-second Timer if none
 * is running, and adds FLAG_KEEP_SCREEN_ON. PlayTimeTask counts on the timer thread. At the limit
 * it posts a ScreenOffTask to the UI thread, whose stopTimer cancels the timer and clears the
 * flag.
 */
package com.alnedex.hmreader.common.manager;

import android.app.Activity;
import android.view.WindowManager;

import com.iflytek.lab.handler.Dispatch;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.Logging;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放时保持屏幕常亮，超时后允许熄屏。
 */
public class WakeLockManager {

    private final String TAG = "WakeAndLockManager";

    private Activity activity;

    /**
     * 播放计时任务
     */
    private PlayTimeTask task;

    private Timer timer;

    private int playSeconds = 0;

    /**
     * 50 seconds in debug builds and 30 minutes otherwise; PlayTimeTask compares the count times
     * 1000 with it, so release builds reach it after 1800 ticks.
     */
    public static final int SCREEN_TIMEOUT_MS = IflyHelper.isDebug() ? 50 * 1000 : 30 * 60 * 1000;


    public WakeLockManager(Activity activity) {
        this.activity = activity;
    }

    private void startTimer() {
        playSeconds = 0;
        // A task already running keeps going; only its count restarts, so repeated resets never
        // stack timers.
        if (task == null) {
            timer = new Timer();
            task = new PlayTimeTask();
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Stopping always clears the keep-on flag, so the screen can turn off whether the timeout
        // or a direct call stopped the timer.
        allowScreenOff();
    }

    /**
     * 重置播放时间
     */
    public void resetTime() {
        Logging.d(TAG, "resetTime" + playSeconds);
        startTimer();
        keepScreenOn();
    }

    /**
     * 设置屏幕常亮
     */
    private void keepScreenOn() {
        try {
            if(activity == null) return;
            activity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logging.d(TAG, "设置screenOn亮屏幕");
    }

    /**
     * 设置允许熄灭屏幕
     */
    public void allowScreenOff() {
        try {
            if(activity == null) return;
            activity.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logging.d(TAG, "screenOff 熄灭屏幕");
    }

    public class PlayTimeTask extends TimerTask {

        @Override
        public void run() {

            playSeconds++;

            Logging.d(TAG, "playTime == " + playSeconds);

            // The check uses greater-or-equal, so the post happens on the tick that reaches the
            // limit. The window flag is cleared on the UI thread through the posted task, not
            // here.
            if (playSeconds * 1000 >= SCREEN_TIMEOUT_MS) {
                Dispatch.getInstance().postDelayedByUIThread(new ScreenOffTask(WakeLockManager.this), 0);
            }
        }
    }

}
