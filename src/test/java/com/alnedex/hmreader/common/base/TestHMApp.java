package com.alnedex.hmreader.common.base;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The host's part of the start. Robolectric has no native library folder for Fresco's SoLoader, and it keeps static
 * fields between the tests of one class, so the app's singletons made for the previous test's Application are dropped.
 */
public class TestHMApp extends HMApp {
    private static final String[] SINGLETONS = {"app.book.reading.ReadThemeManager", "app.book.loader.ChapterCache",
            "common.util.PageLayoutManager", "common.util.ListenActionStore", "common.tts.TtsPlayer",
            "common.network.ReadListenRecord", "common.manager.TimerManager", "common.manager.ChargeManager",
            "common.store.AudioDownloadRecordManager", "common.store.DownloadApkAdManager",
            "common.store.AudioChapterManager", "common.store.TextChapterManager", "common.store.AutoBuyInfoManager",
            "common.store.ArticleManager", "common.store.BookManager", "common.store.AudioDownloadManager",
            "common.store.PurchaseRecordManager", "common.download.DownloadHelper", "common.download.DownloadManager"};

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // AesUtil derives its key with the platform's "Crypto" SHA1PRNG, which a desktop JVM lacks: the JVM's stands in
        if (java.security.Security.getProvider("Crypto") == null) {
            java.security.Provider crypto = new java.security.Provider("Crypto", 1.0, "SHA1PRNG") { };
            crypto.put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
            java.security.Security.addProvider(crypto);
        }
        for (String name : SINGLETONS) {
            try {
                Field field = Class.forName("com.alnedex.hmreader." + name).getDeclaredField("instance");
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        super.onCreate();
    }
}
