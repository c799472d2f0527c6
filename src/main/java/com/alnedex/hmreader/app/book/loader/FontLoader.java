package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.FontListCache;
import com.alnedex.hmreader.app.book.view.FontView;

import java.lang.ref.WeakReference;

/**
 * Loads the font list through FontListCache. The view is held weakly.
 */
public class FontLoader {
    FontListCache service;
    WeakReference<FontView> viewRef;
    public FontLoader(FontView view){
        viewRef = new WeakReference<FontView>(view);
        service = new FontListCache();
    }
    public void loadFonts(){
        service.loadFontList(new com.alnedex.hmreader.app.book.loader.FontCallback(this));
    }
}
