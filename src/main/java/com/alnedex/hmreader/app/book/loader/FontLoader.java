/*
 * Starts loading the font list through a FontListCache, which serves the request and, through
 * FontCallback, stores the raw response it returns.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.FontListCache;

import java.lang.ref.WeakReference;

public class FontLoader {
    /**
     * Package-visible so FontCallback can reach cacheFontList.
     */
    FontListCache service;
    WeakReference<com.alnedex.hmreader.app.book.view.FontCallback> viewRef;
    public FontLoader(com.alnedex.hmreader.app.book.view.FontCallback view){
        viewRef = new WeakReference<com.alnedex.hmreader.app.book.view.FontCallback>(view);
        service = new FontListCache();
    }
    public void loadFonts(){
        service.loadFontList(new com.alnedex.hmreader.app.book.loader.FontCallback(this));
    }
}
