/*
 * Runs text-to-speech listening end to end in Robolectric, through the real reader, article list
 * and player screens backed by the TestApp server. reading() brings book 102 to the point where
 * its audio chapter has ended and TTSService is speaking chapter 2, and most tests begin from
 * there. The tests observe progress through statics such as TTSService.currentChapter,
 * currentArticle, sentenceRange and DebugFlags.isPlaying, polled by TestApp.playUntil. Screens are
 * built either from the intents the app starts or from the content intent of the service's
 * foreground notification. TestApp.end() runs after every test.
 */
package com.alnedex.hmreader.common.tts;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.article.controller.ArticlePlayerActivity_;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.book.controller.AnchorActivity_;
import com.alnedex.hmreader.app.book.controller.BookReadActivity_;
import com.alnedex.hmreader.app.book.controller.RechargeActivity;
import com.alnedex.hmreader.common.manager.TimerManager;
import com.alnedex.hmreader.common.media.AudioService_;
import com.alnedex.hmreader.common.media.PlaybackServiceTest;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.util.AppConfig;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alnedex.hmreader.common.media.PlaybackServiceTest.articles;
import static com.alnedex.hmreader.common.media.PlaybackServiceTest.row;
import static org.robolectric.Shadows.shadowOf;

/** Listening by text-to-speech: TTSService (TTSService_) through TtsPlayer and the speech stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Telephony.class)
public class TTSServiceTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @After
    public void end() throws Exception {
        TestApp.end();
    }

    /** The reader listening to book 102: its one audio chapter ends, the second chapter has no audio (2004), TTS reads it. */
    static BookReadActivity_ reading() {
        // Only chapter 1's wav is served, so chapter 2 has no audio and listening falls to TTS.
        PlaybackServiceTest.served("102/1.wav");
        BookReadActivity_ reader = PlaybackServiceTest.listen("102").get();
        View player = reader.findViewById(R.id.book_player_controller);
        // The wait needs three things at once: the service running, its chapter being 2, and the
        // play/pause button showing the pause image, meaning speech is under way and shown as
        // such.
        TestApp.playUntil(() -> TTSService.isRunning() && TTSService.currentChapter.getChapterId() == 2
                && PlaybackServiceTest.image(player, R.id.play_pause_btn) == R.drawable.btn_pause);
        return reader;
    }

    /**
     * Holds the class names of started screens across calls. getNextStartedActivity removes each
     * intent it returns, so a later call could not see earlier ones otherwise.
     */
    private final Set<String> screens = new HashSet<>();

    /** Whether a screen of the class was started (by the app's code, since this test began). */
    boolean started(Class<?> screen) {
        // Drains the queue of started intents; intents without a component, such as action-only
        // ones, are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) screens.add(i.getComponent().getClassName());
        }
        return screens.contains(screen.getName());
    }

    @Test
    public void theReaderListensSentenceBySentenceAndStopsAtThePaidChapter() {
        BookReadActivity_ reader = reading();
        View player = reader.findViewById(R.id.book_player_controller);
        TTSService_ service = TestApp.service(TTSService_.class);
        // Only one playback service runs at a time, so the audio service must be gone once TTS has
        // taken over.
        assertNull(TestApp.service(AudioService_.class));
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("星河旧梦", shadowOf(n).getContentTitle());
        // The notification's tap target is the reader, and its text names the chapter being
        // spoken.
        assertEquals(BookReadActivity_.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("第二章 旧信", shadowOf(n).getContentText());
        // the synthesizer's progress moves the highlight in the reader's text from sentence to sentence
        TestApp.playUntil(() -> PlaybackServiceTest.highlighted(player).trim().equals("望远镜的底座下压着一封信，信封已经发黄"));
        TestApp.playUntil(() -> PlaybackServiceTest.highlighted(player).trim().equals("收信人的名字，和她外婆的一模一样"));
        Book saved = BookManager.getInstance().queryBook("102");
        assertEquals(Book.BOOK_READ_TYPE_TTS, saved.getReadType());
        // The book row saved by BookManager records listening by TTS at text chapter 2.
        assertEquals(2, saved.getReadTextChapterId());
        // the next chapter is paid: listening stops at the purchase check (a guest without balance goes to recharge)
        TestApp.playUntil(() -> started(RechargeActivity.class));
        TestApp.playUntil(() -> !DebugFlags.isPlaying);
        // The current chapter has moved to 3 even though it is never spoken.
        assertEquals(3, TTSService.currentChapter.getChapterId());
    }

    @Test
    public void aTextOnlyArticleIsFetchedAndSpoken() {
        ListView list = articles();
        // Row 2 is an article with text only; its listen button goes to TTS, which fetches the
        // text before speaking.
        row(list, 2).findViewById(R.id.btn_listen).performClick();
        TestApp.playUntil(() -> TTSService.currentChapter != null && DebugFlags.isPlaying);
        assertEquals("503", TTSService.currentArticle.getArticleId());
        // the text served at the article's content URL
        assertTrue(TTSService.currentChapter.content().startsWith("六点钟，早点铺的蒸笼冒出第一缕白气。"));
        Notification n = shadowOf(TestApp.service(TTSService_.class)).getLastForegroundNotification();
        assertEquals("城市的早晨", shadowOf(n).getContentText());
        // The player screen is built from the notification's saved intent, as a tap on the
        // notification would open it.
        ArticlePlayerActivity_ screen = Robolectric.buildActivity(ArticlePlayerActivity_.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertEquals("城市的早晨", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // paused and resumed on the screen: speech goes on, shown playing
        screen.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> !DebugFlags.isPlaying);
        screen.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> PlaybackServiceTest.image(screen.getWindow().getDecorView(), R.id.play_pause_btn) == R.drawable.btn_pause);
        // the last of the play list: spoken to its end, then nothing follows
        TestApp.playUntil(() -> screen.getString(R.string.no_next_article).equals(ShadowToast.getTextOfLatestToast()));
        // With a delta of 5, the seek bar must end anywhere from 90 to 100.
        assertEquals(95, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress(), 5);
    }

    @Test
    public void pauseResumeTheSleepTimerHeadphonesAndStop() {
        BookReadActivity_ reader = reading();
        View player = reader.findViewById(R.id.book_player_controller);
        TTSService_ service = TestApp.service(TTSService_.class);
        player.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> !service.player.isPlaying() && !DebugFlags.isPlaying);
        player.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> service.player.isPlaying());
        // the sleep timer's end (its thread's last tick) pauses
        AppConfig.sleepTimerMode = 20 * 60 * 1000;
        TimerManager.getInstance().start();
        // The loop runs 20 * 60 + 1 = 1201 ticks directly on the test thread, one more than the
        // seconds in the mode, instead of on the timer's own thread.
        for (int i = 0; i < 20 * 60 + 1; i++) {
            TimerManager.getInstance().new TimerTick().run();
        }
        TestApp.playUntil(() -> !service.player.isPlaying());
        player.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> service.player.isPlaying());
        // headphones unplugged
        reader.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        TestApp.playUntil(() -> !service.player.isPlaying());
        // the cover ends listening: the service stops, the reader goes on with the text of the spoken chapter
        player.findViewById(R.id.cover).performClick();
        // The wait ends when TestApp no longer finds a live TTSService_.
        TestApp.playUntil(() -> TestApp.service(TTSService_.class) == null);
        assertFalse(TTSService.isRunning());
        // The reader keeps its text position at the chapter that was being spoken.
        assertEquals(2, reader.getBook().getReadTextChapterId());
    }

    @Test
    public void aChosenVoiceOrSpeedRestartsTheSentenceAndIsStored() {
        BookReadActivity_ reader = reading();
        View player = reader.findViewById(R.id.book_player_controller);
        TTSService_ service = TestApp.service(TTSService_.class);
        // Speech is paused first; the isPlaying wait below shows that choosing a voice starts it
        // again.
        player.findViewById(R.id.play_pause_btn).performClick();
        TestApp.play(100);
        player.findViewById(R.id.btn_host).performClick();
        // The host button starts the anchor picker, which is built from the reader's next started
        // intent.
        AnchorActivity_ picker = Robolectric.buildActivity(AnchorActivity_.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        // This gives the picker time to load its voice list from the server.
        TestApp.play(500);
        GridView grid = (GridView) picker.findViewById(R.id.grid);
        // the voices from anchor/anchors
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second voice, and its avatar is what gets tapped.
        View tile = grid.getAdapter().getView(1, null, grid);
        assertEquals("小峰", ((TextView) tile.findViewById(R.id.name)).getText().toString());
        tile.findViewById(R.id.avatar).performClick();
        TestApp.playUntil(() -> "xiaofeng".equals(service.player.getAnchor().getIdentifier()) && service.player.isPlaying());
        assertEquals("xiaofeng", PreferenceUtils.getInstance().getString("voice_name"));
        assertEquals("xiaofeng", service.player.getAnchor().getIdentifier());
        assertTrue(service.player.isPlaying());
        // Building the tile again shows the selected mark now on the chosen voice.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.selected).getVisibility());

        player.findViewById(R.id.play_pause_btn).performClick();
        TestApp.play(100);
        // no screen of the app sends a speed; the service takes it as this broadcast
        LocalBroadcastManager.getInstance(reader).sendBroadcast(new Intent("com.alnedex.hmread.CHANGE_SPEED").putExtra("speed", 80));
        TestApp.playUntil(() -> service.player.getSpeed() == 80);
        assertEquals(80, PreferenceUtils.getInstance().getInt("speed"));
        // Unlike a new voice, a new speed set while paused leaves speech paused until the button
        // is pressed.
        assertFalse(service.player.isPlaying());
        player.findViewById(R.id.play_pause_btn).performClick();
        TestApp.playUntil(() -> service.player.isPlaying());
    }

    @Test
    public void aLongChapterIsSpokenInBlocksOfWholeSentencesUpTo4000Characters() {
        PlaybackServiceTest.start();
        StringBuilder text = new StringBuilder();
        // The chapter has 600 sentences of 7 characters, the index and a full stop, so 9 to 11
        // characters each: 600 * 8 + (10 * 1 + 90 * 2 + 500 * 3) = 6490 characters of text.
        for (int i = 0; i < 600; i++) {
            text.append("山路一程又一程").append(i).append("。");
        }
        TextChapter chapter = new TextChapter("<html><body><p>" + text + "</p></body></html>");
        Book book = new Book();
        book.setBookId("101");
        // as the reader starts listening: the chapter to the player, the first block to the service
        TtsPlayer.getInstance(RuntimeEnvironment.getApplication()).setTextChapter(chapter);
        // The first block's range comes from the chapter itself, as the reader computes it when it
        // starts listening.
        TTSService.startBook(RuntimeEnvironment.getApplication(), book, chapter.getSentencesRangeByOffset(0, 4000), true);
        TestApp.playUntil(() -> TTSService.sentenceRange != null && TestApp.service(TTSService_.class).player.isPlaying());
        int[] first = TTSService.sentenceRange.clone();
        assertEquals(0, first[0]);
        // The first block ends on a full stop at or just past offset 4000, since blocks break only
        // at a sentence end. A sentence is at most 11 characters, so the end always falls under
        // 4020.
        assertTrue(first[1] >= 4000 && first[1] < 4020 && chapter.content().charAt(first[1]) == '。');
        // The next block starts right after the previous full stop. With about 2490 characters
        // left, under 4000, it reaches the last character, so the chapter takes two blocks.
        TestApp.playUntil(() -> TTSService.sentenceRange[0] == first[1] + 1);
        assertEquals(chapter.content().length() - 1, TTSService.sentenceRange[1]);
        // the end of the chapter: the book (known to this test only) has no next chapter, listening ends
        TestApp.playUntil(() -> !DebugFlags.isPlaying);
        // Three more seconds show that speech does not start again after the chapter ends.
        TestApp.play(3000);
        assertFalse(TestApp.service(TTSService_.class).player.isPlaying());
    }

    @Test
    public void aSynthesisErrorIsRetriedForTenSecondsThenReported() {
        ListView list = articles();
        // Every synthesis fails with this error until the finally block clears it.
        SpeechSynthesizer.setTestError(new SpeechError());
        try {
            long tapped = System.currentTimeMillis();
            row(list, 2).findViewById(R.id.btn_listen).performClick();
            TestApp.playUntil(() -> TTSService.currentChapter != null);
            Notification n = shadowOf(TestApp.service(TTSService_.class)).getLastForegroundNotification();
            ArticlePlayerActivity_ screen = Robolectric.buildActivity(ArticlePlayerActivity_.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
            // the service counts its 10 s by the wall clock, which the looper's clock outruns here: wait by the wall clock
            while (true) {
                String toast = ShadowToast.getTextOfLatestToast();
                long waited = System.currentTimeMillis() - tapped;
                // Any toast in the first 10 s fails the test.
                if (waited < 10000) assertNull("reported before 10 s", toast);
                if (screen.getString(R.string.player_error).equals(toast)) break;
                // The report gets 30 s of wall time before the test fails, so the loop cannot run
                // forever.
                assertTrue("not reported within 30 s", waited < 30000);
                TestApp.play(50);
            }
        } finally {
            // The error is cleared even when an assertion fails, so later tests synthesize
            // normally.
            SpeechSynthesizer.setTestError(null);
        }
    }

    @Test
    public void aNextChapterThatCannotBeLoadedEndsListeningWithoutALoop() {
        BookReadActivity_ reader = reading();
        List<Intent> next = new ArrayList<>();
        // This receiver counts each next-chapter request the service broadcasts locally.
        LocalBroadcastManager.getInstance(reader).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                next.add(intent);
            }
        }, new IntentFilter("com.alnedex.hmread.TTS_NEXT_CHAPTER"));
        // Stopping the server makes the next chapter's load fail.
        HmServer.stop();
        TestApp.playUntil(() -> !next.isEmpty());
        // Five more seconds pass after the first request. Exactly one request must have been made,
        // so a failed load is not retried in a loop, and nothing is playing afterwards.
        TestApp.play(5000);
        assertEquals(1, next.size());
        assertFalse(TestApp.service(TTSService_.class).player.isPlaying() || DebugFlags.isPlaying);
    }
}
