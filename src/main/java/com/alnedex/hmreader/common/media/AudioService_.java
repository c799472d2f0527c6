/*
 * Connects broadcast actions to PlaybackService's control methods. Each action has its own
 * IntentFilter and an anonymous receiver that calls the matching method, and two receivers read an
 * int extra first. The nine app actions are registered with LocalBroadcastManager, so they only
 * hear broadcasts sent inside this process. The outgoing-call and audio-becoming-noisy system
 * broadcasts use the service's own registerReceiver with AudioServiceReceiver. Everything is
 * registered before the superclass's onCreate and unregistered before its onDestroy.
 */
package com.alnedex.hmreader.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 继承自PlaybackService,注册并注销播放控制相关的广播
 */
public final class AudioService_ extends PlaybackService {

    /**
     * Every filter is empty until init_ adds its action.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver togglePlaybackReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // PLAY_PAUSE, which the player screen's play button sends, toggles playback.
            AudioService_.this.togglePlayback();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver pauseIfPlayingReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // PLAY_PAUSE2 only pauses; unlike the toggle, it never starts playback.
            AudioService_.this.pauseIfPlaying();
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver playOrResumeReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // PLAY_RESUME2 only plays or resumes.
            AudioService_.this.playOrResume();
        }
    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver loadCurrentChapterReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // TTS_RETRY reloads the current chapter.
            AudioService_.this.loadCurrentChapter();
        }
    };
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver playNextByUserReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // UI_NEXT_AUDIO is handled as a user's request for the next item.
            AudioService_.this.playNextByUser();
        }
    };
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver skipToPreviousReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            AudioService_.this.skipToPrevious();
        }
    };
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver shutdownReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // STOP shuts playback down.
            AudioService_.this.shutdown();
        }
    };
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver seekToPercentReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras gets an empty Bundle, so getInt returns 0 and the seek
            // goes to 0 instead of failing on null.
            Bundle extras_ = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            AudioService_.this.seekToPercent(extras_.getInt("progress"));
        }
    };
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver loadChapterContentReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            // Same fallback: a missing chapterId becomes 0.
            AudioService_.this.loadChapterContent(extras_.getInt("chapterId"));
        }
    };
    /**
     * 拨打电话/有线耳机事件，系统广播，注册在Context上
     */
    private final IntentFilter intentFilter10_ = new IntentFilter();
    /**
     * Built with this service instance; it receives both system actions of intentFilter10_.
     */
    private final BroadcastReceiver pauseAndStayReceiver_ = new AudioServiceReceiver(this);

    private void init_() {
        intentFilter1_.addAction("com.alnedex.hmread.PLAY_PAUSE");
        intentFilter2_.addAction("com.alnedex.hmread.PLAY_PAUSE2");
        intentFilter3_.addAction("com.alnedex.hmread.PLAY_RESUME2");
        intentFilter4_.addAction("com.alnedex.hmread.TTS_RETRY");
        intentFilter5_.addAction("com.alnedex.hmread.UI_NEXT_AUDIO");
        intentFilter6_.addAction("com.alnedex.hmread.UI_PREVIOUS_AUDIO");
        intentFilter7_.addAction("com.alnedex.hmread.STOP");
        intentFilter8_.addAction("com.iflytek.ggread.action.SEED_PLAY_MEDIA_SEEK_TO");
        intentFilter9_.addAction("com.alnedex.hmread.TTS_NOW_CHAPTER");
        intentFilter10_.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // AUDIO_BECOMING_NOISY fires, for example, when headphones are unplugged.
        intentFilter10_.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(togglePlaybackReceiver_, intentFilter1_);
        manager.registerReceiver(pauseIfPlayingReceiver_, intentFilter2_);
        manager.registerReceiver(playOrResumeReceiver_, intentFilter3_);
        manager.registerReceiver(loadCurrentChapterReceiver_, intentFilter4_);
        manager.registerReceiver(playNextByUserReceiver_, intentFilter5_);
        manager.registerReceiver(skipToPreviousReceiver_, intentFilter6_);
        manager.registerReceiver(shutdownReceiver_, intentFilter7_);
        manager.registerReceiver(seekToPercentReceiver_, intentFilter8_);
        manager.registerReceiver(loadChapterContentReceiver_, intentFilter9_);
        registerReceiver(pauseAndStayReceiver_, intentFilter10_);
    }

    @Override
    public void onCreate() {
        // Registering before super.onCreate means the receivers already listen while the
        // superclass sets up.
        init_();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // These lists must match init_: Context.unregisterReceiver throws for a receiver that
        // isn't registered, and a local receiver left behind would still reach this destroyed
        // service.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(togglePlaybackReceiver_);
        manager.unregisterReceiver(pauseIfPlayingReceiver_);
        manager.unregisterReceiver(playOrResumeReceiver_);
        manager.unregisterReceiver(loadCurrentChapterReceiver_);
        manager.unregisterReceiver(playNextByUserReceiver_);
        manager.unregisterReceiver(skipToPreviousReceiver_);
        manager.unregisterReceiver(shutdownReceiver_);
        manager.unregisterReceiver(seekToPercentReceiver_);
        manager.unregisterReceiver(loadChapterContentReceiver_);
        unregisterReceiver(pauseAndStayReceiver_);
        // super.onDestroy runs last, after no receiver can call into the service.
        super.onDestroy();
    }
}
