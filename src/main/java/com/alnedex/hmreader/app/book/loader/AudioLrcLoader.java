package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.book.reading.AudioLrcApi;
import com.alnedex.hmreader.app.book.view.AudioLrcView;

import java.lang.ref.WeakReference;

/**
 * Loads lyrics for one audio chapter. The view is held weakly so a pending request does not keep
 * it alive.
 */
public class AudioLrcLoader {
    WeakReference<AudioLrcView> viewRef;
    public AudioLrcLoader(AudioLrcView view){
        this.viewRef = new WeakReference<>(view);
    }
    public void loadAudioLrc(AudioChapter audioChapter){
        // A new API instance is created for every request.
        new AudioLrcApi().loadLrc(audioChapter, new com.alnedex.hmreader.app.book.loader.AudioLrcCallback(this));
    }
}
