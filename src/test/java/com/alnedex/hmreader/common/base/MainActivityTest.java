/*
 * Drives MainActivity_ under Robolectric against HmServer: the splash and its countdown, the tab
 * bar, the listen entry points of the middle tab and the shortcut, the back key exit, and the
 * start-up prompts. Each prompt test sets the server's data through HmServer.setAppData before
 * TestApp.start. lastAlert and last read ShadowDialog's list of every dialog shown so far and
 * return the latest of a type. A test that asserts the same dialog object after another start is
 * therefore proving that no new dialog of that type appeared. shown demands exactly one visible
 * fragment, and find searches a view tree for a TextView by its text.
 */
package com.alnedex.hmreader.common.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.article.controller.ArticleListFragment;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookReadActivity_;
import com.alnedex.hmreader.app.bookshelf.ShelfFragment;
import com.alnedex.hmreader.app.bookstore.ui.ChannelTabFragment;
import com.alnedex.hmreader.app.common.controller.HMWebViewActivity_;
import com.alnedex.hmreader.app.mine.controller.MineFragmentBase;
import com.alnedex.hmreader.common.dialog.ActivityInfoDialog;
import com.alnedex.hmreader.common.media.AudioService_;
import com.alnedex.hmreader.common.tts.TTSService_;
import com.alnedex.hmreader.common.util.AppConfig;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start: MainActivity_ with its splash, tab bar, back key and the start-up prompts, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit applies this rule around each test method, so HmServer answers every request the
     * start-up makes.
     */
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void startLoadsConfigAndGuestIdThenShowsTabsAfterCountdown() {
        // The activity is built directly, not through TestApp.start, so the splash is still up
        // when the first checks run.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        TestApp.run(3000);
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        assertEquals("http://127.0.0.1:8080/oss", prefs.getString("oss_url"));
        assertEquals("http://127.0.0.1:8080/pages/share/book.html", AppConfig.getConfig().getShareBookUrl());
        // The guest id has 12 digits and no leading zero.
        assertTrue(prefs.getString("app_user_id").matches("[1-9]\\d{11}"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_splash).getVisibility());
        // While the splash shows, the tab bar has no children yet; the tabs are added when it
        // ends.
        assertEquals(0, activity.tabContainer.getChildCount());

        // After a further 5000 ms of the test clock the countdown has ended: the splash is gone
        // and the first tab selected is the one showing ChannelTabFragment.
        TestApp.run(5000);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_splash).getVisibility());
        assertEquals("书城", selectedTab(activity));
        assertTrue(shown(activity) instanceof ChannelTabFragment);
    }

    @Test
    public void skipButtonEndsSplashBeforeCountdown() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        TestApp.run(1000);
        // The skip button ends the splash without waiting out the countdown.
        activity.findViewById(R.id.countTimeBtn).performClick();
        TestApp.run(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_splash).getVisibility());
        assertEquals("书城", selectedTab(activity));
    }

    @Test
    public void eachTabShowsItsFragmentAndTheMiddleOneOpensAFirstBook() {
        MainActivity_ activity = TestApp.start();
        // Indexed by tab tag; tag 2 is null because the middle tab opens an activity instead of
        // showing a fragment.
        Class<?>[] expected = {ShelfFragment.class, ChannelTabFragment.class, null, ArticleListFragment.class,
                MineFragmentBase.class, BrowserFragment.class};
        for (int i = 0; i < activity.tabContainer.getChildCount(); i++) {
            View tab = activity.tabContainer.getChildAt(i);
            int id = (Integer) tab.getTag();
            if (id == 2) {
                continue;
            }
            tab.performClick();
            TestApp.run(300);
            // Each click must leave exactly one visible fragment of the expected class, or shown
            // fails.
            assertTrue("tab " + id, expected[id].isInstance(shown(activity)));
            assertTrue(tab.isSelected());
        }
        // Child 4 is checked by position; its label comes from the server's data.
        assertEquals("去看看", ((TextView) activity.tabContainer.getChildAt(4).findViewById(R.id.tabText)).getText());

        // nothing read yet: the middle tab took the first book of the quick list and opens it to listen
        View middle = activity.tabContainer.getChildAt(2);
        // With nothing read yet, the middle tab starts BookReadActivity_ in listen mode with book
        // 101, the first of the quick list.
        assertEquals(2, middle.getTag());
        middle.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookReadActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", ((Book) intent.getParcelableExtra("book")).getBookId());
        assertTrue(intent.getBooleanExtra("isListen", false));
    }

    /** The shortcut with no book in hand: the reader lists books to listen to, and a row starts listening to it. */
    @Test
    public void shortcutWithoutABookOffersBooksToListenTo() {
        MainActivity_ activity = TestApp.start();
        // The listener is called directly with a null view, and the reader is then built from the
        // intent it started.
        new ShortcutClickListener(activity).onClick(null);
        BookReadActivity_ reader = Robolectric.buildActivity(BookReadActivity_.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // the player has no book: its book detail button is a no-op
        reader.findViewById(R.id.btn_book_detail).performClick();
        ViewGroup box = (ViewGroup) reader.findViewById(R.id.recommend_listen_book_fragment);
        // The recommend list arrives asynchronously, so the wait covers both the ListView being
        // added and its adapter being set.
        TestApp.until(() -> box.getChildCount() > 0 && ((ListView) box.getChildAt(0)).getAdapter() != null);
        ListView list = (ListView) box.getChildAt(0);
        assertEquals("101", ((Book) list.getAdapter().getItem(0)).getBookId());
        // The click needs only the position; row 0 is book 101, started again in listen mode.
        list.performItemClick(null, 0, 0);
        Intent listen = shadowOf(reader).getNextStartedActivity();
        assertEquals("101", ((Book) listen.getParcelableExtra("book")).getBookId());
        assertTrue(listen.getBooleanExtra("isListen", false));
    }

    @Test
    @SuppressWarnings("removal") // a SecurityManager turns the app's System.exit(0) into an exception (Java 17)
    public void backShowsTipThenASecondPressWithinTheTipStopsPlayersAndExits() {
        // The first press shows the exit tip; a press after TestApp.run(2000) counts as a new
        // first press, so the tip is shown a second time and nothing finishes.
        MainActivity_ activity = TestApp.start();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        TestApp.run(2000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // This press comes 1000 ms after the second tip, so it falls within it and exits.
        TestApp.run(1000);
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything else, so only System.exit is blocked, and it surfaces
        // as a SecurityException that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even on failure, so later tests keep the JVM's
            // normal exit behaviour.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        // On exit the app stops AudioService_ first and TTSService_ second; the checks read the
        // stopped services in that order.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(AudioService_.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals(TTSService_.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateStaysUpAndInstallsTheDownloadedPackage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // updateType 4 is a forced update: its dialog cannot be cancelled and stays up after the
        // update button, and the bubble shows on the tab at child 5.
        HmServer.setAppData("update", "{\"updateType\":4,\"updateContent\":\"必须更新\",\"updateUrl\":\"/apk/hm-110.apk\"}");
        MainActivity_ activity = TestApp.start();
        Dialog dialog = lastAlert();
        assertNotNull(find(dialog.getWindow().getDecorView(), "必须更新"));
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, activity.tabContainer.getChildAt(5).findViewById(R.id.update_bubble).getVisibility());

        find(dialog.getWindow().getDecorView(), activity.getString(R.string.update_now)).performClick();
        assertTrue(dialog.isShowing());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The download finishes asynchronously; the wait ends when the install activity is
        // started.
        TestApp.until(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file's length must equal the length of the text the server returns for
        // /apk/hm-110.apk, so the whole body was saved.
        assertEquals("stand-in package hm-110.apk".length(), new File(install.getData().getPath()).length());
    }

    @Test
    public void updateTypeDecidesPromptAndBubble() {
        // optional: a dialog that "next time" closes, and the bubble on "mine"
        MainActivity_ activity = TestApp.start();
        // The server's default update data gives an optional dialog that the next-time button
        // closes.
        Dialog dialog = lastAlert();
        find(dialog.getWindow().getDecorView(), activity.getString(R.string.next_time_say)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.tabContainer.getChildAt(5).findViewById(R.id.update_bubble).getVisibility());

        // type 2: bubble only; type 1 or no newer version: nothing
        String[] types = {"{\"updateType\":2}", "{\"updateType\":1}", "{\"updateType\":4,\"updateVersionCode\":1}"};
        // Each start runs on new data; lastAlert still being the earlier dialog means this start
        // showed none. Only type 2, at i == 0, leaves the bubble visible; updateVersionCode 1
        // counts as no newer version.
        for (int i = 0; i < types.length; i++) {
            HmServer.setAppData("update", types[i]);
            activity = TestApp.start();
            assertEquals(types[i], dialog, lastAlert());
            assertEquals(types[i], i == 0 ? View.VISIBLE : View.GONE,
                    activity.tabContainer.getChildAt(5).findViewById(R.id.update_bubble).getVisibility());
        }
    }

    @Test
    public void flowAppIsFetchedOnWifiThenOfferedForInstall() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is needed for the flow app's package to be fetched in the
        // background.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HmServer.setAppData("flow", "{\"downloadIsOpen\":1,\"alertIsOpen\":1}");
        // Version code 1 means no update dialog, so the first start shows no alert at all.
        HmServer.setAppData("update", "{\"updateVersionCode\":1}");
        TestApp.start();
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "temp/com.example.listen1.apk");
        // The first start only downloads: the wait ends when the package file exists in the
        // cache's temp folder, and no alert has appeared.
        TestApp.until(apk::isFile);
        assertNull(lastAlert());

        // the next start finds the package downloaded and offers it
        MainActivity_ activity = TestApp.start();
        // On the next start the package is already on disk, so the dialog offers it and its button
        // starts an install of that file.
        Dialog dialog = lastAlert();
        assertNotNull(find(dialog.getWindow().getDecorView(), "更多有声内容"));
        find(dialog.getWindow().getDecorView(), activity.getString(R.string.free_download_experience)).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void installedFlowAppIsOpenedByDeepLink() {
        // With the package installed and alertIsOpen 2, the dialog cannot be cancelled and its
        // button starts the deep link instead of an install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.example.listen"));
        HmServer.setAppData("flow", "{\"alertIsOpen\":2,\"flowDeepLink\":\"listen://open\"}");
        MainActivity_ activity = TestApp.start();
        Dialog dialog = lastAlert();
        assertFalse(shadowOf(dialog).isCancelable());
        find(dialog.getWindow().getDecorView(), activity.getString(R.string.free_download_experience)).performClick();
        assertEquals("listen://open", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void activityDialogOpensItsPageOnceAndIsNotShownAgain() {
        MainActivity_ activity = TestApp.start();
        // Tapping the image closes the dialog, opens the server's activity page in
        // HMWebViewActivity_, and stores activity_last_time.
        Dialog dialog = last(ActivityInfoDialog.class);
        dialog.findViewById(R.id.image).performClick();
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HMWebViewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/pages/activity.html?code=summer", page.getStringExtra("url"));
        assertTrue(PreferenceUtils.getInstance().getLong("activity_last_time", 0) > 0);

        // With activity_last_time set, this start shows no new activity dialog.
        TestApp.start();
        assertEquals(dialog, last(ActivityInfoDialog.class));
    }

    /** Puts a folder of the old app name in place before HMApp starts; the location is not yet uploaded, as in a new process. */
    public static class LegacyDirApp extends TestHMApp {
        /**
         * The old folder and the pending flag are set before super.onCreate, so HMApp's start-up
         * finds both.
         */
        @Override
        public void onCreate() {
            new File(Environment.getExternalStorageDirectory(), "guguread/book").mkdirs();
            HMApp.locationPending = true;
            super.onCreate();
        }
    }

    @Test
    @Config(application = LegacyDirApp.class)
    public void appStartRenamesLegacyFolderSetsDefaultsAndUploadsLocation() {
        // The start renames guguread to readApp with its contents, sets both play preferences to
        // true, and sends the location, clearing locationPending.
        TestApp.start();
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "readApp/book").isDirectory());
        assertFalse(new File(root, "guguread").exists());
        assertTrue(PreferenceUtils.getInstance().getBoolean("warning_when_play_use_cellular"));
        assertTrue(PreferenceUtils.getInstance().getBoolean("notification_open_or_close_tag"));
        assertFalse(HMApp.locationPending);
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }

    /**
     * Most recent alert dialog of the type these prompts use, or null if none has been shown.
     */
    private static Dialog lastAlert() {
        return last(com.iflytek.lab.dialog.AlertDialog.class);
    }

    /**
     * Walks every shown dialog in order and keeps the last match, so it returns the newest or
     * null.
     */
    private static Dialog last(Class<? extends Dialog> type) {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            last = type.isInstance(d) ? d : last;
        }
        return last;
    }

    /**
     * Label of the first selected tab, or null when none is selected.
     */
    private static String selectedTab(MainActivity activity) {
        for (int i = 0; i < activity.tabContainer.getChildCount(); i++) {
            if (activity.tabContainer.getChildAt(i).isSelected()) {
                return ((TextView) activity.tabContainer.getChildAt(i).findViewById(R.id.tabText)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Fails if more than one fragment is visible; returns null when none is.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; the first match in
     * child order wins, and null means none was found.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
