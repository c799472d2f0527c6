/*
 * Relays the lyric-loading request's lifecycle to the view held weakly by AudioLrcLoader. Start,
 * the loaded AudioLrc, failure and finish each become the matching view call. Every relay first
 * checks that the weak reference still holds a view, so events that arrive after the view is gone
 * are dropped.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.AudioLrc;

class AudioLrcCallback extends ActionCallback {
    final AudioLrcLoader loader;
    AudioLrcCallback(AudioLrcLoader loader){
        this.loader = loader;
    }

    @Override
    public void onResponse(Object response) {
        handleAudioLrc((AudioLrc) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onStart5();
        }
    }

    @Override
    public void onFinish() {
        // The base finish handling runs before the view is told.
        super.onFinish();
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onFinish5();
        }
    }

    public void handleAudioLrc(AudioLrc audioLrc){
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onLrcLoaded(audioLrc);
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onError5(exception);
        }
    }
}
