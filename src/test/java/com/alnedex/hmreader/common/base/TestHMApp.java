package com.alnedex.hmreader.common.base;

import com.facebook.soloader.SoLoader;

/** The host's part of the start: Robolectric has no native library folder for Fresco's SoLoader. */
public class TestHMApp extends HMApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
