/*
 * Starts lyric loading for an audio chapter by handing a new reading-package AudioLrcLoader a
 * loader-package AudioLrcCallback bound to this object.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.bean.AudioChapter;

import java.lang.ref.WeakReference;

public class AudioLrcLoader {
    /**
     * Weak, so a pending request does not keep the view alive; the callback reads it on each
     * event.
     */
    WeakReference<com.alnedex.hmreader.app.book.view.AudioLrcCallback> viewRef;
    public AudioLrcLoader(com.alnedex.hmreader.app.book.view.AudioLrcCallback view){
        this.viewRef = new WeakReference<>(view);
    }
    public void loadAudioLrc(AudioChapter audioChapter){
        new com.alnedex.hmreader.app.book.reading.AudioLrcLoader().loadLrc(audioChapter, new com.alnedex.hmreader.app.book.loader.AudioLrcCallback(this));
    }
}
