package com.alnedex.hmreader.common.media;

import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookDetailActivity_;
import com.alnedex.hmreader.app.book.controller.BookReadActivity_;
import com.alnedex.hmreader.app.common.JSInterface;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.store.BookManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio books and voice articles through PlaybackService (AudioService_), its notification and player screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Telephony.class)
public class PlaybackServiceTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    public static final String AUDIO = "http://127.0.0.1:8080/oss/audio/";

    /** The host's part: each served file (silence.wav, 7 s) is playable at the URL the app uses. */
    public static void served(String... paths) {
        for (String p : paths) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + p), new ShadowMediaPlayer.MediaInfo(7000, 100));
        }
    }

    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The app's start on Wi-Fi; the bookstore page's bridge opens the book, whose listen button opens the reader. */
    public static ActivityController<BookReadActivity_> listen(String bookId) {
        MainActivity_ main = TestApp.start();
        TestApp.wifi();
        ((JSInterface) shadowOf(webView(main.getWindow().getDecorView())).getJavascriptInterface("Client")).openBookDetail(bookId);
        BookDetailActivity_ detail = Robolectric.buildActivity(BookDetailActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.run(1500);
        detail.findViewById(R.id.btn_listen).performClick();
        ActivityController<BookReadActivity_> reader = Robolectric.buildActivity(BookReadActivity_.class, shadowOf(detail).getNextStartedActivity()).setup();
        TestApp.play(1500);
        return reader;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheChaptersOfAnAudioBookFromTheReader() {
        served("101/1.wav", "101/2.wav");
        BookReadActivity_ reader = listen("101").get();
        View player = reader.findViewById(R.id.book_player_controller);
        AudioService_ service = TestApp.service(AudioService_.class);
        assertEquals(AUDIO + "101/1.wav", service.player.getDataSource());
        assertTrue(service.player.isPlaying() && DebugFlags.enableDebug);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("山海行记", shadowOf(n).getContentTitle());
        assertEquals("第一集 出门", shadowOf(n).getContentText());
        assertEquals(BookReadActivity_.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("00:07", text(player, R.id.time_end));
        assertEquals(R.drawable.btn_pause, image(player, R.id.play_pause_btn));

        TestApp.playUntil(() -> BookManager.getInstance().queryBook("101").getListenTime() >= 3000);
        Book saved = BookManager.getInstance().queryBook("101");
        assertEquals(Book.BOOK_READ_TYPE_AUDIO, saved.getReadType());
        assertEquals(1, saved.getListenAudioChapterId());
        assertTrue(text(player, R.id.time_start).compareTo("00:02") > 0);

        TestApp.playUntil(() -> PlaybackService.currentAudioChapter.getChapterId() == 2 && service.player.isPlaying());
        assertEquals(AUDIO + "101/2.wav", service.player.getDataSource());
        assertEquals("第二集 渡口与海边", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());

        // the last audio chapter covers the book's last text chapter: playback ends
        TestApp.playUntil(() -> !service.player.isPlaying());
        TestApp.play(500);
        assertFalse(DebugFlags.enableDebug);
        assertEquals(R.drawable.btn_play, image(player, R.id.play_pause_btn));
    }
}
