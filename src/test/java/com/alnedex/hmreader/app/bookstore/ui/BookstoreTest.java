/*
 * Tests the bookstore tab's channel list and its web pages. Helpers find the ChannelTabFragment
 * among the main activity's fragments, its tab strip, one channel page's WebView, and the channel
 * list's cache file under the external cache dir. The first test walks loading, tab switching,
 * pull to refresh, the error view and retry, the cached list and search. The other two start with
 * the server stopped, to check the fallback to the cached file and the error view's retry once the
 * server is back.
 */
package com.alnedex.hmreader.app.bookstore.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.search.controller.SearchActivity_;
import com.alnedex.hmreader.common.base.BrowserFragment;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.iflytek.lab.util.FileUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookstore tab (tab 1, selected at the start): channel pages, refresh, retry, search. */
@RunWith(RobolectricTestRunner.class)
public class BookstoreTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Returns null when no ChannelTabFragment is attached, and callers would then fail on it.
     */
    static ChannelTabFragment store(MainActivity_ activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelTabFragment) return (ChannelTabFragment) f;
        }
        return null;
    }

    static WebView web(BrowserFragment page) {
        return (WebView) page.getView().findViewById(R.id.webView);
    }

    static TabLayout tabs(ChannelTabFragment store) {
        return (TabLayout) store.getView().findViewById(android.R.id.tabs);
    }

    /**
     * The file that holds the channel list response; the tests read it, delete it and write it
     * directly.
     */
    static File channelCache() {
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "http/channel.json");
    }

    @Test
    public void channelsArePagesWithPullToRefreshRetryAndSearch() throws Exception {
        MainActivity_ activity = TestApp.start();
        ChannelTabFragment store = store(activity);
        assertEquals(3, tabs(store).getTabCount());
        assertEquals("男生", tabs(store).getTabAt(1).getText().toString());
        assertTrue(FileUtils.readDataFromFile(channelCache().getPath()).contains("女生"));
        // pages holds one BrowserFragment per tab: page 0 loads at start, and page 1 loads only
        // after its tab is selected.
        WebView web = web(store.pages.get(0));
        assertEquals("http://127.0.0.1:8080/pages/channel.html?id=1", shadowOf(web).getLastLoadedUrl());
        tabs(store).getTabAt(1).select();
        TestApp.run(500);
        assertEquals("http://127.0.0.1:8080/pages/channel.html?id=2", shadowOf(web(store.pages.get(1))).getLastLoadedUrl());

        // pull to refresh reloads the page
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) store.pages.get(0).getView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout gives no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // a page that fails shows the error view; a tap on it loads the page again
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR", "http://127.0.0.1:8080/pages/channel.html?id=1");
        ViewGroup root = (ViewGroup) store.pages.get(0).getView();
        // The error view is taken as the root's last child.
        View error = root.getChildAt(root.getChildCount() - 1);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8080/pages/channel.html?id=1");
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(2, shadowOf(web).getReloadInvocations());
        // A start and finish with no error between them hide the error view again.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:8080/pages/channel.html?id=1", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8080/pages/channel.html?id=1");
        assertEquals(View.GONE, error.getVisibility());

        // the channel list is kept a day: with the server down and no file, a reload still has it
        assertTrue(channelCache().delete());
        HmServer.stop();
        store.refresh();
        TestApp.run(1000);
        assertEquals(3, tabs(store).getTabCount());
        // The reload writes the channel file again even though the server is down.
        assertTrue(channelCache().exists());

        store.getView().findViewById(R.id.search).performClick();
        assertEquals(SearchActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheChannelsComeFromTheCachedFile() throws Exception {
        HmServer.stop();
        // Writes a one-page response in the server's shape before start, so this file is the only
        // source of channels.
        FileUtils.writeDataToFile(channelCache().getPath(), "{\"returnCode\":\"0000\",\"returnDesc\":\"ok\",\"data\":{\"pages\":"
                + "[{\"id\":\"9\",\"pageTitle\":\"缓存\",\"pageLink\":\"pages/channel.html?id=9\"}]}}");
        MainActivity_ activity = TestApp.start();
        TestApp.until(() -> tabs(store(activity)).getTabCount() == 1);
        assertEquals("缓存", tabs(store(activity)).getTabAt(0).getText().toString());
    }

    @Test
    public void withTheServerDownAndNoCacheTheErrorViewRetries() throws Exception {
        HmServer.stop();
        MainActivity_ activity = TestApp.start();
        ChannelTabFragment store = store(activity);
        View error = store.getView().findViewById(R.id.error);
        TestApp.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(0, tabs(store).getTabCount());
        // Restarts on port 8080, the port the page URLs use.
        HmServer.start(8080);
        error.performClick();
        TestApp.until(() -> tabs(store).getTabCount() == 3);
        assertEquals(View.GONE, error.getVisibility());
    }
}
