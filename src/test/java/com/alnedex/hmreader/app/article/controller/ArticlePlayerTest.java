/*
 * Drives the article player end to end under Robolectric. The test opens the feed with
 * ArticleFeedTest's helpers and taps the first row. It builds the player activity from the intent
 * that tap started, then builds the audio service from the intent the player started, since
 * Robolectric starts neither on its own. Play state is read from shared statics
 * (PlaybackService.currentArticle, DebugFlags.isPlaying) and from the feed rows' listen check
 * boxes, so feed and player are checked against the same article. Each step builds on the article
 * and play state the previous one left, so their order matters.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.media.AudioService_;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article player screen, opened from a feed row, showing and controlling the playing article; the feed follows it. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePlayerTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Reads the listen check box of one feed row; the test expects it checked on the row of the
     * article being played, first row 0 and then row 1 after next chapter.
     */
    static boolean checked(ListView feed, int row) {
        return ((CheckBox) ArticleFeedTest.row(feed, row).findViewById(R.id.btn_listen)).isChecked();
    }

    @Test
    public void playerShowsAndControlsThePlayingArticle() {
        MainActivity_ main = TestApp.start();
        ListView feed = (ListView) ArticleFeedTest.openFeed(main).findViewById(R.id.list);
        for (int i = 0; i < 3; i++) {
            // Registers media for the first three articles' audio URLs so ShadowMediaPlayer can
            // prepare them: a 60000 ms duration and a 10 ms preparation delay. The duration is
            // what the player later shows as 01:00; an unregistered URL has no media to load.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Article) feed.getAdapter().getItem(i)).absoluteAudioUrl()),
                    new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        feed.performItemClick(ArticleFeedTest.row(feed, 0), 0, 0);
        // The row tap only records a started intent; building the activity from it and calling
        // setup runs its lifecycle so its views exist.
        ArticlePlayerActivity_ player = Robolectric.buildActivity(ArticlePlayerActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("雨夜读书", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals("远行客", ((TextView) player.findViewById(R.id.subtitle)).getText().toString());
        Intent service = shadowOf(player).getNextStartedService();
        assertEquals(AudioService_.class.getName(), service.getComponent().getClassName());
        // The player only records a service start; building the service with that intent and
        // calling startCommand is what begins playback of article 501.
        Robolectric.buildService(AudioService_.class, service).create().startCommand(0, 1);
        // Robolectric's network is cellular: the service pauses and the screen warns
        TestApp.until(() -> player.getString(R.string.warning_play_use_cellular).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("501", PlaybackService.currentArticle.getArticleId());
        ImageView play = (ImageView) player.findViewById(R.id.play_pause_btn);
        // After the cellular pause the button keeps the play drawable.
        assertEquals(R.drawable.btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Switching the active network to connected Wi-Fi lets the next play tap start audio
        // instead of warning again.
        shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        play.performClick();
        // Waits for three signals at once: the shared playing flag, the pause drawable on the
        // button, and an end time of 01:00 from the 60000 ms duration.
        TestApp.until(() -> DebugFlags.isPlaying && shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.btn_pause
                && "01:00".equals(((TextView) player.findViewById(R.id.time_end)).getText().toString()));
        assertTrue(checked(feed, 0));

        // the playing row's box, tapped again, pauses
        ArticleFeedTest.row(feed, 0).findViewById(R.id.btn_listen).performClick();
        TestApp.until(() -> !DebugFlags.isPlaying && shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.btn_play);

        // Next chapter moves to the following feed article, 502; the feed's second row becomes the
        // checked one and audio plays again.
        player.findViewById(R.id.next_chapter).performClick();
        TestApp.until(() -> "502".equals(PlaybackService.currentArticle.getArticleId()) && checked(feed, 1) && DebugFlags.isPlaying);
        assertEquals("看星星的人", ((TextView) player.findViewById(R.id.title)).getText().toString());

        // reading the article's page pauses its audio
        ArticleFeedTest.row(feed, 1).findViewById(R.id.more).performClick();
        // The more button opens a dialog whose words button starts the detail screen; building
        // that activity runs its lifecycle, and the wait then expects the audio to stop.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_words).performClick();
        Robolectric.buildActivity(ArticleDetailActivity_.class, shadowOf(main).getNextStartedActivity()).setup();
        TestApp.until(() -> !DebugFlags.isPlaying);

        // the play list on the player screen plays the tapped article
        ListView catalog = (ListView) player.findViewById(R.id.audio_catalog);
        // The catalog holds the same three articles whose media was registered.
        assertEquals(3, catalog.getAdapter().getCount());
        // Tapping position 2 changes the title at once; the article sent to the service is read
        // from the started intent's article extra, without building the service again.
        catalog.performItemClick(catalog.getAdapter().getView(2, null, catalog), 2, 2);
        assertEquals("城市的早晨", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals("503", ((Article) shadowOf(player).getNextStartedService().getParcelableExtra("article")).getArticleId());
    }
}
