package com.alnedex.hmreader.common.media;

/**
 * Player events, reported by AudioPlayer to PlaybackService and by TtsPlayer to TTSService.
 */
public interface MediaPlayerListener {

    void onPlayerPreparing();

    void onPlayerPrepared(int duration);

    void onPlayerStarted();

    void onPlayerPaused();

    void onPlayerStopped();

    void onPlayerCompleted();

    void onPlayerError();

    void onPlayStateChanged(boolean isPlaying);

    /** progress in percent of the duration, position in ms */
    void onPlayerProgressChanged(int progress, int position);

    void onPlayerReset();

    /**
     * A buffering figure, separate from the playback percent of onPlayerProgressChanged.
     */
    void onBufferingUpdate(int percent);

    void onBufferingResumed();
}
