/*
 * Robolectric tests of the ad path at launch, run against the local server on port 8080, which the
 * Server rule starts and stops around each test. They check the ad config, which is downloaded,
 * cached to a file and read back when the server is down; the splash with and without an ad; and
 * the mall tab opening a browser fragment. A test supplies ads by setting BaiduNative.testAds, and
 * noFill resets it to null after each test, so tests that set nothing see no ad.
 */
package com.alnedex.hmreader.app.ad;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.ad.presenter.AdConfigPresenter;
import com.alnedex.hmreader.common.base.BrowserFragment;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.util.AppConfig;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads at the start: the ad config, the splash ad, and the mall (welfare) tab. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /** An ad of the ad network stand-in; counts its impressions. */
    public static class Ad implements NativeResponse {
        /**
         * Incremented by recordImpression; the splash test expects exactly 1 once the ad view has
         * been added.
         */
        public int impressions;

        @Override public String getImageUrl() { return "http://127.0.0.1:8080/oss/files/cover.png"; }
        @Override public String getTitle() { return "广告"; }
        @Override public String getDesc() { return "说明"; }
        @Override public void recordImpression(View view) { impressions++; }
        @Override public void handleClick(View view) { }
    }

    /**
     * Runs after each test so an ad list set by one test does not reach the next.
     */
    @After
    public void noFill() {
        BaiduNative.testAds = null;
    }

    /**
     * Finds a tab by a tag equal to its id under tabLayout, so it returns null until the tab bar
     * is built; the splash test uses that null as its wait condition.
     */
    static View tab(MainActivity_ activity, int id) {
        return activity.findViewById(R.id.tabLayout).findViewWithTag(id);
    }

    @Test
    public void adConfigIsFetchedCachedAndReadBackWhenTheServerFails() throws Exception {
        MainActivity_ activity = TestApp.start();
        assertEquals(3, AdManager.adConfig.bookContentConfig.start);
        // The cached config is stored under the external cache directory as
        // http/advert_configs.json; the check only looks for a key name in its text.
        File cache = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "http/advert_configs.json");
        assertTrue(FileUtils.readDataFromFile(cache.getPath()).contains("bookContentConfig"));
        // With the server stopped and the in-memory config cleared, a new load can succeed only
        // from the cache file, so a non-null adConfig with interval 5 shows the cached copy was
        // read back.
        HmServer.stop();
        AdManager.adConfig = null;
        new AdConfigPresenter(activity).load();
        TestApp.until(() -> AdManager.adConfig != null);
        assertEquals(5, AdManager.adConfig.bookContentConfig.interval);
    }

    @Test
    public void withoutAnAdTheSplashClosesAndTheTabsComeUp() {
        MainActivity_ activity = TestApp.start();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_splash).getVisibility());
        // Without an ad the container never gets a child, and tab 1 ends up selected.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());
        assertTrue(tab(activity, 1).isSelected());
    }

    @Test
    public void theSplashAdCountsDownAndSkips() {
        Ad ad = new Ad();
        BaiduNative.testAds = Collections.<NativeResponse>singletonList(ad);
        // Built directly instead of through TestApp.start, so the splash does not get 8 s of
        // looper time and run past the ad; until then waits only for the ad view.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.ad_container);
        TestApp.until(() -> container.getChildCount() == 1);
        assertEquals(1, ad.impressions);
        TextView countdown = (TextView) activity.findViewById(R.id.countTimeBtn);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        TestApp.run(2100);
        // The assertion message carries the actual text. The pattern admits two counts because the
        // countdown's starting point within the preceding until loop is not fixed.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("[34]秒"));
        // Tapping the countdown skips the ad: the tab bar comes up, the splash is hidden and the
        // ad view is removed.
        countdown.performClick();
        TestApp.until(() -> tab(activity, 1) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_splash).getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theMallTabOpensTheWelfarePage() {
        MainActivity_ activity = TestApp.start();
        View mall = tab(activity, 5);
        assertEquals("去看看", ((TextView) mall.findViewById(R.id.tabText)).getText().toString());
        mall.performClick();
        TestApp.run(500);
        // All fragments are searched for a visible BrowserFragment because other fragments stay
        // attached but hidden; if none is visible, page stays null and the next line fails.
        BrowserFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrowserFragment && f.isVisible()) page = (BrowserFragment) f;
        }
        assertEquals("福利", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
        // The shadow WebView records the last URL loaded, which must be the local server's mall
        // page.
        assertEquals("http://127.0.0.1:8080/pages/mall.html", shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void whenTheServerFailsTheMallComesFromResources() {
        // A stored user id makes the app start logged in; with the server stopped, tab 5 must
        // still exist with its label although nothing could be fetched.
        PreferenceUtils.getInstance().putString("app_user_id", "100000000001");
        HmServer.stop();
        MainActivity_ activity = TestApp.start();
        assertTrue(AppConfig.isLoggedIn());
        assertNotNull(tab(activity, 5));
        assertEquals("福利", ((TextView) tab(activity, 5).findViewById(R.id.tabText)).getText().toString());
    }
}
