/*
 * Plays audio books and voice articles end to end under Robolectric: served registers each audio
 * URL with ShadowMediaPlayer as a 7 s file, start brings the app up on Wi-Fi with frames paused,
 * and listen or articles walk the UI to the reader's player or the articles list. Tests then move
 * the clock with TestApp.play and playUntil and read state from the service's MediaPlayer, its
 * foreground notification, static fields of PlaybackService, TTSService and DebugFlags, and the
 * player views. Timers are ticked by running their tasks directly instead of waiting for their
 * threads. served must be called before playback starts, or the shadow player has no media info
 * for that URL.
 */
package com.alnedex.hmreader.common.media;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.article.controller.ArticlePlayerActivity_;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookDetailActivity_;
import com.alnedex.hmreader.app.book.controller.BookReadActivity_;
import com.alnedex.hmreader.app.book.controller.BookReadController;
import com.alnedex.hmreader.app.common.JSInterface;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.manager.TimerManager;
import com.alnedex.hmreader.common.manager.WakeLockManager;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.tts.TTSService_;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio books and voice articles through PlaybackService (AudioService_), its notification and player screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Telephony.class)
public class PlaybackServiceTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void end() throws Exception {
        TestApp.end();
    }

    /**
     * Every audio URL the app requests begins with this prefix; served and the data-source
     * assertions both build on it.
     */
    public static final String AUDIO = "http://127.0.0.1:8080/oss/audio/";

    /** The host's part: each served file (silence.wav, 7 s) is playable at the URL the app uses. */
    public static void served(String... paths) {
        for (String p : paths) {
            // MediaInfo(7000, 100) gives a 7000 ms duration and a 100 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + p), new ShadowMediaPlayer.MediaInfo(7000, 100));
        }
    }

    /**
     * Depth-first search returning the first WebView under v, or null.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The app's start on Wi-Fi. From then on frames come as the clock goes: endless animations must not push it on. */
    public static MainActivity_ start() {
        MainActivity_ main = TestApp.start();
        // Wi-Fi is set after the start so the cellular warning, which the mobile tests check, does
        // not stop playback.
        TestApp.wifi();
        ShadowChoreographer.setPaused(true);
        return main;
    }

    /** The app's start; the bookstore page's bridge opens the book, whose listen button opens the reader. */
    public static ActivityController<BookReadActivity_> listen(String bookId) {
        return listen(start(), bookId);
    }

    static ActivityController<BookReadActivity_> listen(MainActivity_ main, String bookId) {
        ((JSInterface) shadowOf(webView(main.getWindow().getDecorView())).getJavascriptInterface("Client")).openBookDetail(bookId);
        BookDetailActivity_ detail = Robolectric.buildActivity(BookDetailActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // 1.5 s lets the detail page load the book before its listen button is pressed.
        TestApp.run(1500);
        detail.findViewById(R.id.btn_listen).performClick();
        // The controller is returned rather than the activity, so a caller can pause, stop and
        // destroy the reader later.
        ActivityController<BookReadActivity_> reader = Robolectric.buildActivity(BookReadActivity_.class, shadowOf(detail).getNextStartedActivity()).setup();
        // 1.5 s is well past the served files' 100 ms preparation delay, so the first chapter has
        // had time to start.
        TestApp.play(1500);
        return reader;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static int image(View root, int id) {
        // Gives the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheChaptersOfAnAudioBookFromTheReader() {
        served("101/1.wav", "101/2.wav");
        BookReadActivity_ reader = listen("101").get();
        View player = reader.findViewById(R.id.book_player_controller);
        AudioService_ service = TestApp.service(AudioService_.class);
        assertEquals(AUDIO + "101/1.wav", service.player.getDataSource());
        assertTrue(service.player.isPlaying() && DebugFlags.isPlaying);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("山海行记", shadowOf(n).getContentTitle());
        assertEquals("第一集 出门", shadowOf(n).getContentText());
        assertEquals(BookReadActivity_.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("00:07", text(player, R.id.time_end));
        assertEquals(R.drawable.btn_pause, image(player, R.id.play_pause_btn));
        // listening lets the screen go off (reading keeps it on)
        assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Listening time is saved as playback goes; the wait lasts until 3000 ms of it is stored.
        TestApp.playUntil(() -> BookManager.getInstance().queryBook("101").getListenTime() >= 3000);
        Book saved = BookManager.getInstance().queryBook("101");
        assertEquals(Book.BOOK_READ_TYPE_AUDIO, saved.getReadType());
        assertEquals(1, saved.getListenAudioChapterId());
        // Times are zero-padded mm:ss, so string order matches time order; past 3 s the label
        // sorts after 00:02.
        assertTrue(text(player, R.id.time_start).compareTo("00:02") > 0);

        // The 7 s first file ends and chapter 2 follows without a tap; the wait also covers the
        // notification, whose text changes after the switch.
        TestApp.playUntil(() -> PlaybackService.currentAudioChapter.getChapterId() == 2 && service.player.isPlaying()
                && "第二集 渡口与海边".equals(shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText()));
        assertEquals(AUDIO + "101/2.wav", service.player.getDataSource());

        // the last audio chapter covers the book's last text chapter: playback ends
        TestApp.playUntil(() -> !service.player.isPlaying() && !DebugFlags.isPlaying
                && image(player, R.id.play_pause_btn) == R.drawable.btn_play);
    }

    public static View row(ListView list, int i) {
        // Builds a fresh row with no convertView, so it reflects the adapter's current state
        // rather than a view already on screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** The app's start, then the articles tab: its list. */
    public static ListView articles() {
        MainActivity_ main = start();
        // The tab with tag 3 opens the articles list.
        main.findViewById(R.id.tabLayout).findViewWithTag(3).performClick();
        TestApp.run(2000);
        return (ListView) main.findViewById(R.id.list);
    }

    @Test
    public void playsAVoiceArticleFromItsRowWhichThenTogglesPause() {
        served("article/502.wav");
        ListView list = articles();
        row(list, 1).findViewById(R.id.btn_listen).performClick();
        // The service may not exist yet, so it is checked for null before its player.
        TestApp.playUntil(() -> TestApp.service(AudioService_.class) != null && TestApp.service(AudioService_.class).player.isPlaying());
        AudioService_ service = TestApp.service(AudioService_.class);
        assertEquals(AUDIO + "article/502.wav", service.player.getDataSource());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("看星星的人", shadowOf(n).getContentText());
        // The screen is built from the notification's saved intent, as a tap on the notification
        // would open it.
        ArticlePlayerActivity_ screen = Robolectric.buildActivity(ArticlePlayerActivity_.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertEquals("看星星的人", text(screen.getWindow().getDecorView(), R.id.title));
        TestApp.playUntil(() -> "00:07".equals(text(screen.getWindow().getDecorView(), R.id.time_end))
                && image(screen.getWindow().getDecorView(), R.id.play_pause_btn) == R.drawable.btn_pause);

        // A second tap on the same row's button pauses; the row's checkbox unchecks and the
        // screen's icon follows.
        row(list, 1).findViewById(R.id.btn_listen).performClick();
        TestApp.playUntil(() -> !service.player.isPlaying() && !((CheckBox) row(list, 1).findViewById(R.id.btn_listen)).isChecked()
                && image(screen.getWindow().getDecorView(), R.id.play_pause_btn) == R.drawable.btn_play);
        row(list, 1).findViewById(R.id.btn_listen).performClick();
        TestApp.playUntil(() -> service.player.isPlaying());

        // at its end the play list goes on with the next article, a text-only one read by TTS
        TestApp.playUntil(() -> TTSService.currentArticle != null);
        // Article 503 comes next in the list; it has no audio, so TTS reads it and the screen's
        // title follows.
        assertEquals("503", TTSService.currentArticle.getArticleId());
        assertEquals("城市的早晨", text(screen.getWindow().getDecorView(), R.id.title));
    }

    /** The lyric text the player draws in its highlight colour (white). */
    public static String highlighted(View player) {
        ListView lyrics = (ListView) player.findViewById(R.id.list);
        StringBuilder sb = new StringBuilder();
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                // Only text drawn with paint exactly white is collected, so lines drawn in any
                // other colour are left out.
                if (paint.getColor() == Color.WHITE) sb.append(text, start, end);
            }
        };
        // Every row is drawn on the capturing canvas in order, so the result joins the highlighted
        // text of all rows.
        for (int i = 0; i < lyrics.getAdapter().getCount(); i++) {
            lyrics.getAdapter().getView(i, null, lyrics).findViewById(R.id.text).draw(canvas);
        }
        return sb.toString();
    }

    @Test
    public void theLyricsAreDownloadedAndFollowPlayback() {
        served("101/1.wav", "101/2.wav");
        View player = listen("101").get().findViewById(R.id.book_player_controller);
        AudioService_ service = TestApp.service(AudioService_.class);
        // The lyric file for book 101, chapter 1, was downloaded and is not empty.
        assertTrue(new File(DownloadManager.getInstance().getLrcPath("101", 1)).length() > 0);
        TestApp.playUntil(() -> "母亲站在门口，只说了一句：路上小心。".equals(highlighted(player)));
        // The delta allows 1 s either way: the first line lights up near 3000 ms of the 7 s file.
        assertEquals(3000, service.player.getCurrentPosition(), 1000);
        TestApp.playUntil(() -> "他点点头，沿着溪水向山外走去。".equals(highlighted(player)));
        assertEquals(5000, service.player.getCurrentPosition(), 1000);
        // The subtitle shows the text chapter's name, while the notification showed the audio
        // chapter's title.
        assertEquals("第一章 出门", text(player, R.id.subtitle));
    }

    @Test
    public void theReadersPlayerPausesResumesSeeksAndSkips() {
        served("101/1.wav", "101/2.wav");
        View player = listen("101").get().findViewById(R.id.book_player_controller);
        AudioService_ service = TestApp.service(AudioService_.class);
        // The same button toggles; the first click pauses and swaps the icon to play.
        player.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> !service.player.isPlaying() && image(player, R.id.play_pause_btn) == R.drawable.btn_play);
        player.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> service.player.isPlaying());

        SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar);
        // With the bar's 100 steps this seeks to 50/100 × 7000 ms = 3500 ms, as the assert below
        // checks.
        bar.setProgress(50);
        // setProgress from code does not end a drag, and the seek happens in onStopTrackingTouch,
        // so the test calls it as a finished drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        TestApp.play(200);
        assertEquals(3500, service.player.getCurrentPosition(), 300);
        // 3500 ms shows as 00:03, so the seconds are truncated, not rounded.
        assertEquals("00:03", text(player, R.id.time_start));

        player.findViewById(R.id.next_chapter).performClick();
        TestApp.playUntil(() -> PlaybackService.currentAudioChapter.getChapterId() == 2 && service.player.isPlaying());
        player.findViewById(R.id.prev_chapter).performClick();
        TestApp.playUntil(() -> PlaybackService.currentAudioChapter.getChapterId() == 1 && service.player.isPlaying());
        // At chapter 1 a previous-chapter press only shows the first_chapter toast and keeps the
        // chapter.
        player.findViewById(R.id.prev_chapter).performClick();
        TestApp.playUntil(() -> player.getContext().getString(R.string.first_chapter).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, PlaybackService.currentAudioChapter.getChapterId());
    }

    @Test
    public void theSleepTimerPausesAtTheChaptersEndOrAfterItsMinutes() {
        served("101/1.wav", "101/2.wav");
        View player = listen("101").get().findViewById(R.id.book_player_controller);
        AudioService_ service = TestApp.service(AudioService_.class);
        player.findViewById(R.id.btn_timer).performClick();
        // The dialog's current-chapter option arms the timer to stop at this chapter's end.
        ShadowDialog.getLatestDialog().findViewById(R.id.now_chapter_layout).performClick();
        TestApp.playUntil(() -> image(player, R.id.btn_timer) == R.drawable.btn_timer_seted);
        // Chapter 1 completes and playback pauses instead of moving to chapter 2, and the timer
        // icon resets.
        TestApp.playUntil(() -> service.player.isCompleted() && image(player, R.id.btn_timer) == R.drawable.btn_timer_unset);
        assertEquals(1, PlaybackService.currentAudioChapter.getChapterId());
        assertFalse(service.player.isPlaying());

        player.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> service.player.isPlaying());
        player.findViewById(R.id.btn_timer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.min_20_layout).performClick();
        assertTrue(TimerManager.getInstance().isRunning());
        // the timer thread's ticks, 20 minutes of them
        for (int i = 0; i < 20 * 60 + 1; i++) {
            // TimerTick is an inner class, so each instance is made on the singleton the timer
            // uses.
            TimerManager.getInstance().new TimerTick().run();
        }
        TestApp.playUntil(() -> !service.player.isPlaying() && !TimerManager.getInstance().isRunning()
                && image(player, R.id.btn_timer) == R.drawable.btn_timer_unset);
    }

    @Test
    public void readingKeepsTheScreenOnForThirtyIdleMinutes() throws Exception {
        MainActivity_ main = start();
        ((JSInterface) shadowOf(webView(main.getWindow().getDecorView())).getJavascriptInterface("Client")).openBookDetail("101");
        BookDetailActivity_ detail = Robolectric.buildActivity(BookDetailActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.run(1500);
        // The read button, not listen, opens the reader for reading, which keeps the screen on.
        detail.findViewById(R.id.btn_read).performClick();
        BookReadActivity_ reader = Robolectric.buildActivity(BookReadActivity_.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TestApp.run(1500);
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, reader.getWindow().getAttributes().flags & keepOn);
        // idleTimer is a private field of BookReadController, so reflection reads the
        // WakeLockManager that this reader holds.
        Field field = BookReadController.class.getDeclaredField("idleTimer");
        field.setAccessible(true);
        WakeLockManager lock = (WakeLockManager) field.get(reader);
        // the idle timer's ticks, one a second
        for (int i = 0; i < 30 * 60; i++) {
            lock.new PlayTimeTask().run();
        }
        // The flag is cleared later, so the check waits rather than asserting at once.
        TestApp.until(() -> (reader.getWindow().getAttributes().flags & keepOn) == 0);
    }

    @Test
    public void aFileThatFailsToPrepareIsReportedAndPlaysOnRetry() {
        // A negative preparation delay means the shadow never finishes preparing, so the error
        // below arrives mid-prepare.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(7000, -1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + "article/501.wav"), info);
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // Keeps the shadow of the player the app creates, so the test can fire that player's error
        // listener.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        ListView list = articles();
        // A tap on the row itself, not its listen button, opens the player screen.
        list.performItemClick(row(list, 0), 0, 0);
        ArticlePlayerActivity_ screen = Robolectric.buildActivity(ArticlePlayerActivity_.class, shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
        TestApp.play(300);
        // the host's network fails while the file prepares
        created[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        TestApp.play(300);
        AudioService_ service = TestApp.service(AudioService_.class);
        // The failure is shown as a toast, nothing plays, and the icon returns to play.
        assertEquals(screen.getString(R.string.player_error), ShadowToast.getTextOfLatestToast());
        assertFalse(service.player.isPlaying() || DebugFlags.isPlaying);
        assertEquals(R.drawable.btn_play, image(screen.getWindow().getDecorView(), R.id.play_pause_btn));

        // Changing the same MediaInfo object lets the retry prepare after 100 ms.
        info.setPreparationDelay(100);
        screen.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> service.player.isPlaying());
        assertEquals(R.drawable.btn_pause, image(screen.getWindow().getDecorView(), R.id.play_pause_btn));
    }

    /** The host on a mobile network. */
    static void mobile() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void onAMobileNetworkTheReaderShowsItsPlayerPaused() {
        served("101/1.wav");
        MainActivity_ main = start();
        // Mobile is set after start, which chose Wi-Fi, and before listen, so the reader starts on
        // mobile.
        mobile();
        View player = listen(main, "101").get().findViewById(R.id.book_player_controller);
        // the file prepared, then paused at once for the warning; no progress comes while paused
        TestApp.playUntil(() -> TestApp.service(AudioService_.class).player.getDuration() > 0 && !TestApp.service(AudioService_.class).player.isPlaying());
        // A further 1.5 s with the play icon still shown confirms the player stayed paused.
        TestApp.play(1500);
        assertEquals(R.drawable.btn_play, image(player, R.id.play_pause_btn));
    }

    @Test
    public void onAMobileNetworkPlaybackStopsWithAWarning() {
        served("article/501.wav");
        ListView list = articles();
        mobile();
        list.performItemClick(row(list, 0), 0, 0);
        ArticlePlayerActivity_ screen = Robolectric.buildActivity(ArticlePlayerActivity_.class, shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
        // The warning toast is the sign playback was stopped for the mobile network.
        TestApp.playUntil(() -> screen.getString(R.string.warning_play_use_cellular).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestApp.service(AudioService_.class).player.isPlaying());
    }

    @Test
    public void withTheReaderClosedTheServicesHandOverToTtsAndStopAtThePaidChapter() {
        // Only chapter 1 of book 102 is served as audio.
        served("102/1.wav");
        ActivityController<BookReadActivity_> reader = listen("102");
        TestApp.playUntil(() -> TestApp.service(AudioService_.class).player.isPlaying());
        // Closing the reader leaves playback to the services.
        reader.pause().stop().destroy();
        // no audio after the first chapter: the second, free, is read by TTS
        TestApp.playUntil(() -> TestApp.service(TTSService_.class) != null && TTSService.currentChapter != null
                && TTSService.currentChapter.getChapterId() == 2 && TTSService.isRunning());
        // The audio service is gone once TTS has taken over.
        assertNull(TestApp.service(AudioService_.class));
        assertEquals("第二章 旧信", shadowOf(shadowOf(TestApp.service(TTSService_.class)).getLastForegroundNotification()).getContentText());
        // the third is paid: speech stops at the purchase check, which tells a guest without balance so
        List<Intent> warnings = new ArrayList<>();
        // The receiver is registered only now, so only warnings sent after TTS took over are
        // caught.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                warnings.add(intent);
            }
        }, new IntentFilter("com.alnedex.hmread.WARNING_BUY_CHAPTER_DIALOG"));
        TestApp.playUntil(() -> !warnings.isEmpty());
        // The warning names chapter 3, the paid one, and TTS stays on that chapter without
        // playing.
        assertEquals(3, warnings.get(0).getIntExtra("chapterId", 0));
        assertEquals(3, TTSService.currentChapter.getChapterId());
        assertFalse(DebugFlags.isPlaying);
    }
}
