/*
 * Drives the articles tab of the main activity under Robolectric, against the HmServer brought up
 * by the rule. The first test checks what the feed lists, the page cache files it writes, and the
 * intents that a row click and the play box start. The second test stops the server and removes
 * the network to check the error view, the fall back to the cached page, and the play box refusing
 * to start offline. openFeed taps the tab tagged 3 and returns the feed fragment's view. row
 * builds each row fresh from the adapter.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.media.AudioService_;
import com.alnedex.hmreader.common.tts.TTSService_;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The articles tab: the feed from article/articles, its page cache, a row's player and play box. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFeedTest {
    /**
     * JUnit applies this rule around each test method, so the server is in place before
     * TestApp.start runs.
     */
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /** Taps the articles tab; the feed fragment's view. */
    static View openFeed(MainActivity_ main) {
        // Tabs are found by their Integer tag, not by position; tag 3 maps to ArticleListFragment,
        // as in MainActivityTest's expected list.
        main.findViewById(R.id.tabLayout).findViewWithTag(3).performClick();
        TestApp.run(2000);
        // The first ArticleListFragment held by the manager wins; with none, the helper throws
        // AssertionError instead of returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleListFragment) return f.getView();
        }
        throw new AssertionError("no feed");
    }

    static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a new row, so each call reflects the item's
        // current state, such as the play box's checked flag set by an earlier click.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void feedOpensPlayerAndPlays() throws Exception {
        MainActivity_ main = TestApp.start();
        ListView list = (ListView) openFeed(main).findViewById(R.id.list);
        // Page 1 of the feed holds three articles.
        assertEquals(3, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("雨夜读书", ((TextView) row.findViewById(R.id.article_content)).getText().toString());
        assertEquals("远行客", ((TextView) row.findViewById(R.id.article_name)).getText().toString());
        // Page 1 is written as article/article1.json under the external cache dir; the check reads
        // it back as UTF-8 and looks for text that appears further down that page.
        File cache = new File(HMApp.getInstance().getExternalCacheDir(), "article/article1.json");
        assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("看星星的人"));
        // the list's end asked for page 2 (empty): load more
        assertTrue(new File(HMApp.getInstance().getExternalCacheDir(), "article/article2.json").exists());

        // Position 1 is the second article, id 502; the player gets that article and the whole
        // list of 3 so it can move between them.
        list.performItemClick(row, 1, 1);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticlePlayerActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals("502", ((Article) player.getParcelableExtra("article")).getArticleId());
        assertEquals(3, player.getParcelableArrayListExtra("articles").size());

        // Row 0's play box starts AudioService_ with article 501; a rebuilt row 0 shows the box
        // checked, so the playing state is kept outside the view.
        row.findViewById(R.id.btn_listen).performClick();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(AudioService_.class.getName(), service.getComponent().getClassName());
        assertEquals("501", ((Article) service.getParcelableExtra("article")).getArticleId());
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.btn_listen)).isChecked());

        // an article without audio is read by TTS
        ((Article) list.getAdapter().getItem(2)).setAudioUrl("");
        row(list, 2).findViewById(R.id.btn_listen).performClick();
        assertEquals(TTSService_.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void failedServerShowsRetryAndOfflineShowsCachedPage() throws Exception {
        MainActivity_ main = TestApp.start();
        View feed = openFeed(main);
        ListView list = (ListView) feed.findViewById(R.id.list);
        // With the server stopped, the refresh below cannot load and must end on the error view.
        HmServer.stop();
        // pull to refresh: the listener the feed gave its SwipeRefreshLayout
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) feed.findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener field and calls onRefresh, the call a pull gesture ends in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestApp.run(2000);
        View error = feed.findViewById(R.id.error);
        assertEquals(View.VISIBLE, error.getVisibility());

        // A null active network makes the retry below go offline and read the cached page instead
        // of the server.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The old adapter is kept so the check can show that the retry set a new adapter built
        // from the cache.
        Object before = list.getAdapter();
        error.performClick();
        TestApp.run(2000);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(before != list.getAdapter());
        assertEquals("雨夜读书", ((TextView) row(list, 0).findViewById(R.id.article_content)).getText().toString());

        // offline, the play box refuses
        CheckBox box = (CheckBox) row(list, 0).findViewById(R.id.btn_listen);
        // Offline, the click only shows the no-network toast: the box is left unchecked and no
        // service is started.
        box.performClick();
        assertEquals(main.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());
        assertNull(shadowOf(main).getNextStartedService());

        // offline with no cached page, a pull ends its spinner and shows the error view
        for (File page : new File(HMApp.getInstance().getExternalCacheDir(), "article").listFiles()) page.delete();
        // Spinning is set first so that the isRefreshing check proves the offline, cacheless pull
        // turns it off rather than never having started it.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestApp.run(1000);
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
