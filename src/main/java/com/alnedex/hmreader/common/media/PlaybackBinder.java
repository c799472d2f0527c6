/*
 * A binder stub that forwards each remote play, pause, stop, next, previous and seek call to the
 * same PlaybackService methods the local broadcasts reach, so both control paths act alike.
 */
package com.alnedex.hmreader.common.media;

import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;

class PlaybackBinder extends AudioServiceInterface.AudioServiceStub {

    final PlaybackService service;

    PlaybackBinder(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void play() {
        service.playOrResume();
    }

    @Override
    public void pause() {
        service.pauseIfPlaying();
    }

    @Override
    public void stop() {
        service.shutdown();
    }

    @Override
    public void playNext() {
        service.playNextByUser();
    }

    @Override
    public void playPrevious() {
        service.skipToPrevious();
    }

    @Override
    public void seekTo(int percent) {
        // percent is passed unchanged, on the same scale as the seek broadcast's progress extra.
        service.seekToPercent(percent);
    }

    @Override
    public void playBook(Book book, AudioChapter audioChapter, long position, boolean autoPlayNext) {
        // Goes through the static startChapter, with the service as Context, rather than an
        // instance method.
        PlaybackService.startChapter(service, book, audioChapter, position, autoPlayNext);
    }
}
