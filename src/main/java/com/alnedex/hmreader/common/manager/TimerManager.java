/*
 * Counts elapsed seconds on a java.util.Timer while AppConfig.sleepTimerMode holds 20, 40 or 90
 * minutes in milliseconds. Each tick broadcasts the remaining time. When the time runs out it
 * broadcasts zero, clears the mode, sends end and pause actions, and stops itself. start registers
 * a TimerReceiver, which resets the count when the seed action arrives and so restarts the
 * countdown. stop cancels the timer, broadcasts zero time and unregisters the receiver.
 * elapsedSeconds is shared by the timer thread and that receiver.
 */
package com.alnedex.hmreader.common.manager;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sleep timer for playback: ticks once a second and counts down the duration held in
 * AppConfig.sleepTimerMode.
 */
public class TimerManager {

    private Timer timer;

    private TimerTick task;

    private static TimerManager instance;

    /**
     * Set by start and stop and read through isRunning; it does not depend on the mode matching a
     * handled duration.
     */
    private boolean running = false;

    /**
     * The same receiver object is registered on each start and unregistered on stop.
     */
    private BroadcastReceiver receiver = new TimerReceiver(this);

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.ggread.action.SEED_PLAY_MEDIA_TIMER");
        LocalBroadcastManager.getInstance(HMApp.getInstance()).registerReceiver(receiver, filter);
    }



    /**
     * Lazily created and shared; every caller drives the same timer.
     */
    public static TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    /**
     * Package-private so TimerReceiver can set it back to zero.
     */
    int elapsedSeconds = 0;

    public boolean isRunning() {
        return running;
    }

    /**
     * Always resets the count, even when already running. A new Timer and a new registration
     * happen only when none exists, so a second start restarts the countdown without scheduling
     * twice. With zero delay, the first tick runs at once and makes the count 1.
     */
    public void start() {
        elapsedSeconds = 0;
        running = true;

        if (timer == null) {
            timer = new Timer();
            task = new TimerTick();
            timer.schedule(task, 0, 1000);
            registerReceiver();
        }
    }


    /**
     * Both fields are nulled so a later start builds a fresh Timer, since a cancelled
     * java.util.Timer cannot be scheduled again. A zero playTime is broadcast even when no timer
     * was running.
     */
    public void stop() {
        running = false;
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        Intent intent = new Intent("com.iflytek.ggread.action.TIME_PLAYER");
        intent.putExtra("playTime", 0);
        LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
        if(receiver != null){
            LocalBroadcastManager.getInstance(HMApp.getInstance()).unregisterReceiver(receiver);
        }
    }

    /**
     * An inner class, so each tick updates the outer manager's elapsedSeconds.
     */
    public class TimerTick extends TimerTask {

        @Override
        public void run() {
            elapsedSeconds++;
            System.out.println("TimeManager  " +  elapsedSeconds);
            // Only 20, 40 and 90 minutes in ms are handled; any other sleepTimerMode makes the tick
            // count silently with no broadcasts.
            if (AppConfig.sleepTimerMode == 20 * 60 * 1000) {//定20分钟 1200000
                //取消计时器
                if (elapsedSeconds * 1000 > 20 * 60 * 1000) {
                    // This branch is reached on the first tick with the count above 1200, that is
                    // at 1201. Tick 1200 takes the else branch and broadcasts 0 remaining.
                    Intent intent = new Intent("com.iflytek.ggread.action.TIME_PLAYER");
                    intent.putExtra("playTime",0);
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
                    // sleepTimerMode is cleared before stop so a later tick cannot match the duration
                    // again.
                    AppConfig.sleepTimerMode = 0;
                    //计时器结束播放
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(new Intent("com.iflytek.ggread.action.TIMER_END  "));
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
                    // Calling stop from inside the task cancels this task and its Timer; the
                    // current run still finishes.
                    stop();
                } else {//广播剩余的时间 以毫秒
                    Intent intent = new Intent("com.iflytek.ggread.action.TIME_PLAYER");
                    // Example: with a count of 300, 1200000 minus 300000 gives 900000 ms
                    // remaining.
                    intent.putExtra("playTime", 20 * 60 * 1000 - elapsedSeconds * 1000);
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
                }

            } else if (AppConfig.sleepTimerMode == 40 * 60 * 1000) {//定时40分钟 2400000
                // Same steps as the 20-minute branch with a 2400-second limit, so the end fires at
                // tick 2401.
                if (elapsedSeconds * 1000 > 40 * 60 * 1000) {
                    Intent intent = new Intent("com.iflytek.ggread.action.TIME_PLAYER");
                    intent.putExtra("playTime",0);
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
                    AppConfig.sleepTimerMode = 0;
                    //计时器结束播放
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(new Intent("com.iflytek.ggread.action.TIMER_END  "));
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
                    stop();
                } else {
                    //广播剩余的时间 以毫秒
                    Intent intent = new Intent("com.iflytek.ggread.action.TIME_PLAYER");
                    intent.putExtra("playTime", 40 * 60 * 1000 - elapsedSeconds * 1000);
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
                }
            } else if (AppConfig.sleepTimerMode == 90 * 60 * 1000) {//定时90分钟 5400000
                // Same again with a 5400-second limit. At most 5401000 is computed, well within
                // int range.
                if (elapsedSeconds * 1000 > 90 * 60 * 1000) {
                    Intent intent = new Intent("com.iflytek.ggread.action.TIME_PLAYER");
                    intent.putExtra("playTime",0);
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
                    AppConfig.sleepTimerMode = 0;
                    //计时器结束播放
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(new Intent("com.iflytek.ggread.action.TIMER_END  "));
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
                    stop();
                } else {
                    //广播剩余的时间 以毫秒
                    Intent intent = new Intent("com.iflytek.ggread.action.TIME_PLAYER");
                    intent.putExtra("playTime", 90 * 60 * 1000 - elapsedSeconds * 1000);
                    LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
                }
            }
        }
    }

}
