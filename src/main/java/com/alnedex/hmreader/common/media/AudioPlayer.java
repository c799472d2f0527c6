/*
 * Wraps one MediaPlayer, created on first prepare and reused for later sources. setDataSource and
 * setStartPosition configure the next load; prepare resets and loads asynchronously, and
 * onPrepared seeks and starts. Every state change goes to the listener and to the global
 * DebugFlags.isPlaying flag that screens read. While playing, the player reposts itself on its
 * Handler, so progress ticks run on the creating thread and stop on pause, stop, completion or
 * error. The prepared flag guards calls that MediaPlayer only allows after preparation.
 */
package com.alnedex.hmreader.common.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.alnedex.hmreader.common.network.DebugFlags;

/**
 * 音频的播放器，可以播放网络url或文件：MediaPlayer的封装，状态变化都报给listener，
 * 播放中每1秒钟报一次进度。
 */
public class AudioPlayer implements Runnable, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    /**
     * Built without a Looper argument, so it binds to the constructing thread's Looper; that
     * thread must have one, usually the main thread.
     */
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private MediaPlayerListener listener;
    private String dataSource;
    private int startPosition;
    /**
     * True only from onPrepared until stop, error, release or the next prepare; the getters return
     * 0 while it is false.
     */
    private boolean prepared;
    private boolean completed;

    public AudioPlayer(Context context) {
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    /** 异步准备，准备好后从startPosition开始播放 */
    public void prepare() {
        // The first prepare creates the MediaPlayer and registers this object for all its
        // callbacks; later calls reset it to idle, which setDataSource requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
        } else {
            mediaPlayer.reset();
            listener.onPlayerReset();
        }
        // Progress ticks from the previous source are cancelled and both flags cleared before the
        // listener hears that preparation began.
        handler.removeCallbacks(this);
        prepared = false;
        completed = false;
        listener.onPlayerPreparing();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A data source that fails synchronously goes through onError, so the listener sees
            // the same path as an asynchronous failure.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        listener.onPlayerPrepared(mp.getDuration());
        // A position of 0 or less plays from the start; the value stays set for later prepares
        // until changed.
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        start();
    }

    private void start() {
        mediaPlayer.start();
        DebugFlags.isPlaying = true;
        listener.onPlayStateChanged(true);
        // post rather than postDelayed gives an immediate first progress report.
        handler.post(this);
        listener.onPlayerStarted();
    }

    private void notifyNotPlaying() {
        handler.removeCallbacks(this);
        DebugFlags.isPlaying = false;
        listener.onPlayStateChanged(false);
    }

    public boolean isPlaying() {
        // prepared is checked first because the MediaPlayer may be null or not yet prepared.
        return prepared && mediaPlayer.isPlaying();
    }

    public boolean isCompleted() {
        return completed;
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            notifyNotPlaying();
            listener.onPlayerPaused();
        }
    }

    public void resume() {
        // After an error or a stop (prepared false) the source is loaded again from scratch; after
        // a pause or completion playback continues and completed is cleared.
        if (!prepared && dataSource != null) {
            prepare();
        } else if (prepared && !mediaPlayer.isPlaying()) {
            completed = false;
            start();
        }
    }

    public void stop() {
        if (prepared) {
            // A stopped MediaPlayer must be prepared again, so prepared is cleared and a later
            // resume reloads.
            mediaPlayer.stop();
            prepared = false;
            notifyNotPlaying();
            listener.onPlayerStopped();
        }
    }

    public void release() {
        handler.removeCallbacks(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** 每1秒钟报一次进度 */
    @Override
    public void run() {
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // Long arithmetic keeps position * 100 from overflowing, e.g. 45000 ms of 180000 gives
        // 4500000 / 180000 = 25; a duration of 0 or less reports 0.
        listener.onPlayerProgressChanged(duration > 0 ? (int) (position * 100L / duration) : 0, position);
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        notifyNotPlaying();
        listener.onPlayerCompleted();
    }

    /** 出错后保留数据源，再次播放时重新加载 */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        notifyNotPlaying();
        listener.onPlayerError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        listener.onBufferingUpdate(percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            listener.onBufferingResumed();
        }
        // Returning false leaves every info event unhandled; only BUFFERING_END is passed on.
        return false;
    }
}
