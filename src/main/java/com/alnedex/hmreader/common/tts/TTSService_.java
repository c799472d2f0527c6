/*
 * Extends TTSService so that, while the service lives, playback-control broadcasts reach receiver
 * objects that each hold a reference to this service. clearHighlight gives each filter its action,
 * two for the call filter, and registers eleven receivers. Ten of them go through
 * LocalBroadcastManager for the app's own actions, and one goes through the Context for system
 * call and headset events. onCreate does this before the base class's own setup. onDestroy
 * unregisters the same receivers through the same two channels before the base class tears down.
 */
package com.alnedex.hmreader.common.tts;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 继承自TTSService,注册并注销播放控制相关的广播
 */
public final class TTSService_ extends TTSService {

    /**
     * 语速change
     */
    private final IntentFilter speedFilter = new IntentFilter();

    /**
     * Each receiver is built with this service, so whatever it handles acts on this instance. The
     * pairing of filter to receiver class is fixed only by the registration calls below, for
     * example retryFilter's TTS_RETRY action goes to PlayReceiver and stopFilter's STOP action to
     * PrevReceiver.
     */
    private final BroadcastReceiver speedReceiver = new SpeedChangeReceiver(this);

    /**
     * 切换发音人
     */
    private final IntentFilter anchorFilter = new IntentFilter();

    private final BroadcastReceiver anchorReceiver = new AnchorReceiver(this);

    /**
     * 重试
     */
    private final IntentFilter retryFilter = new IntentFilter();

    private final BroadcastReceiver retryReceiver = new PlayReceiver(this);

    /**
     * 播放/暂停
     */
    private final IntentFilter playPauseFilter = new IntentFilter();

    private final BroadcastReceiver playPauseReceiver = new PauseReceiver(this);

    /**
     * 恢复播放
     */
    private final IntentFilter resumeFilter = new IntentFilter();

    private final BroadcastReceiver resumeReceiver = new StartReceiver(this);

    /**
     * 暂停播放
     */
    private final IntentFilter pause2Filter = new IntentFilter();

    private final BroadcastReceiver pause2Receiver = new ReplayReceiver(this);

    /**
     * 停止播放
     */
    private final IntentFilter stopFilter = new IntentFilter();

    private final BroadcastReceiver stopReceiver = new PrevReceiver(this);

    /**
     * 下一首
     */
    private final IntentFilter nextFilter = new IntentFilter();

    private final BroadcastReceiver nextReceiver = new ResumeReceiver(this);

    /**
     * 拨打电话/有线耳机事件
     */
    private final IntentFilter callFilter = new IntentFilter();

    private final BroadcastReceiver callReceiver = new ForwardReceiver(this);

    /**
     * 上一首
     */
    private final IntentFilter previousFilter = new IntentFilter();

    private final BroadcastReceiver previousReceiver = new StopReceiver(this);

    /**
     * 跳转到指定位置
     */
    private final IntentFilter seekFilter = new IntentFilter();

    private final BroadcastReceiver seekReceiver = new ProgressReceiver(this);

    /**
     * 监听UI层状态,比如切换角色后,重新播放,清除高亮等事件
     */
    private void clearHighlight() {
        // Action strings must match the senders' exactly, since a filter only passes intents whose
        // action equals one it holds.
        speedFilter.addAction("com.alnedex.hmread.CHANGE_SPEED");
        anchorFilter.addAction("com.alnedex.hmread.CHANGE_ANCHOR");
        retryFilter.addAction("com.alnedex.hmread.TTS_RETRY");
        playPauseFilter.addAction("com.alnedex.hmread.PLAY_PAUSE");
        resumeFilter.addAction("com.alnedex.hmread.PLAY_RESUME2");
        pause2Filter.addAction("com.alnedex.hmread.PLAY_PAUSE2");
        stopFilter.addAction("com.alnedex.hmread.STOP");
        nextFilter.addAction("com.alnedex.hmread.UI_NEXT_AUDIO");
        // Outgoing-call and becoming-noisy intents are system broadcasts, which
        // LocalBroadcastManager never delivers, so this filter is registered with the Context
        // instead.
        callFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        callFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        previousFilter.addAction("com.alnedex.hmread.UI_PREVIOUS_AUDIO");
        // The seek action uses a different prefix from the other actions, so senders must use this
        // exact string.
        seekFilter.addAction("com.iflytek.ggread.action.SEED_PLAY_MEDIA_SEEK_TO");
        LocalBroadcastManager.getInstance(this).registerReceiver(speedReceiver, speedFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(anchorReceiver, anchorFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(retryReceiver, retryFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(playPauseReceiver, playPauseFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(resumeReceiver, resumeFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(pause2Receiver, pause2Filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, stopFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(nextReceiver, nextFilter);
        // Registered with the Context, this receiver must be removed with the Context's
        // unregisterReceiver as well, and outgoing-call intents reach it only when the app holds
        // the PROCESS_OUTGOING_CALLS permission.
        registerReceiver(callReceiver, callFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(previousReceiver, previousFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(seekReceiver, seekFilter);
    }

    @Override
    public void onCreate() {
        // The receivers are in place before TTSService.onCreate runs.
        clearHighlight();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Local receivers are removed through LocalBroadcastManager, which ignores a receiver it
        // does not hold, whereas Context.unregisterReceiver throws IllegalArgumentException for an
        // unknown receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(speedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(anchorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(retryReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playPauseReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resumeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pause2Receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nextReceiver);
        unregisterReceiver(callReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(previousReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(seekReceiver);
        // The base class is torn down last, after no receiver can call back into this service.
        super.onDestroy();
    }
}
