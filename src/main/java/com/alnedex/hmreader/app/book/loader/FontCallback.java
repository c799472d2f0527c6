/*
 * Relays font-list loading to the weakly held view of FontLoader and hands each raw response to
 * the loader's FontListCache through cacheFontList. The view hears onSuccess at start,
 * onFontsLoaded with the parsed list, onError on failure and onFailure at finish.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Font;

import java.util.List;

class FontCallback extends ActionCallback<List<Font>> {
    final FontLoader loader;
    FontCallback(FontLoader loader){
        this.loader = loader;
    }
    @Override
    public void onResponse(List<Font> response) {
        handleFonts((List<Font>) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onSuccess();
        }
    }

    @Override
    public void onRawResponse(String rawData) {
        super.onRawResponse(rawData);
        // Runs after the base handling of the raw text, storing it unparsed.
        loader.service.cacheFontList(rawData);
    }

    public void handleFonts(List<Font> fonts){
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onFontsLoaded(fonts);
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onError(exception);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onFailure();
        }
    }
}
