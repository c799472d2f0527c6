package com.alnedex.hmreader.common.base;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The host's part of the start. Robolectric has no native library folder for Fresco's SoLoader, and it keeps static
 * fields between the tests of one class, so the app's singletons made for the previous test's Application are dropped.
 */
public class TestHMApp extends HMApp {
    /**
     * Class names relative to com.alnedex.hmreader; each must declare a field named instance, or
     * the start fails with that name.
     */
    private static final String[] SINGLETONS = {"app.book.reading.ReadThemeManager", "app.book.loader.ChapterCache",
            "common.util.PageLayoutManager", "common.util.ListenActionStore", "common.tts.TtsPlayer",
            "common.network.ReadListenRecord", "common.manager.TimerManager", "common.manager.ChargeManager",
            "common.store.AudioDownloadRecordManager", "common.store.DownloadApkAdManager",
            "common.store.AudioChapterManager", "common.store.TextChapterManager", "common.store.AutoBuyInfoManager",
            "common.store.ArticleManager", "common.store.BookManager", "common.store.AudioDownloadManager",
            "common.store.PurchaseRecordManager", "common.download.DownloadHelper", "common.download.DownloadManager"};

    @Override
    public void onCreate() {
        // Makes Fresco's SoLoader work without a native library folder, which Robolectric lacks.
        SoLoader.setInTestMode();
        for (String name : SINGLETONS) {
            try {
                Field field = Class.forName("com.alnedex.hmreader." + name).getDeclaredField("instance");
                // Only a static instance field is cleared; a non-static one is left alone.
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        // statics that hold a former test's Application, screens or calls: LocalBroadcastManager (its receivers), the
        // request library's client and the chapter downloaders (calls to the former server)
        drop(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        drop(com.iflytek.lab.net.RequestManager.class, "instance");
        drop(com.alnedex.hmreader.app.book.download.ChapterDownloader.class, "httpClient");
        drop(com.alnedex.hmreader.app.book.download.ChapterDownloader.class, "downloaders");
        // Runs after every drop, so the app's own start builds fresh singletons for this test's
        // Application.
        super.onCreate();
    }

    private static void drop(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A Map field gets a new empty HashMap and any other field null, so a map-typed static
            // is never left null.
            field.set(null, java.util.Map.class.isAssignableFrom(field.getType()) ? new java.util.HashMap<>() : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }
}
