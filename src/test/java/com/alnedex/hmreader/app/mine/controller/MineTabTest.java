/*
 * Drives the mine tab end to end under Robolectric and provides the static helpers that the other
 * controller tests import. mine starts the app and selects tab 4. open clicks a view and then,
 * through next, builds the activity that the click started. text, toast, click and get read the
 * screen and the local server on port 8080. The second test points the server at an edited copy of
 * its data files, so the account entry and the balance are checked with charging turned off.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.util.AppConfig;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import hmserver.HmServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab (tab 4): the guest card, balance and update bubble from the server, and each entry's screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Runs the local server that the helpers and the app talk to during each test.
     */
    @Rule public TestApp.Server server = new TestApp.Server();

    /** The app's start, then a tap on the mine tab. */
    static MainActivity_ mine() {
        MainActivity_ main = TestApp.start();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // A tab is matched by its Integer tag 4. Using equals means a tab with a null tag or a
            // tag of another type is simply skipped.
            if (Integer.valueOf(4).equals(tabs.getChildAt(i).getTag())) tabs.getChildAt(i).performClick();
        }
        // Lets the tab's server loads finish before the caller reads the card, balance or bubble.
        TestApp.run(2000);
        return main;
    }

    /** Clicks the view of from, and runs the screen it starts. */
    static <T extends Activity> T open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return next(from);
    }

    /** Runs the screen that from started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // Lets the click's posted work run first, so the start request has been recorded before it
        // is read.
        TestApp.run(300);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started class is built with the same intent, and setup drives it through create,
        // start and resume. The cast is unchecked, so a wrong T only fails when the caller assigns
        // the result.
        T next = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // Gives the new screen time for its own loads before the caller inspects it.
        TestApp.run(1000);
        return next;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the last toast or top tip. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns "" when no toast has been shown. A toast whose view is a TextView is read from
        // that view; any other toast is read through the shadow's text.
        return t == null ? "" : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Clicks the view under root that shows text (a dialog's button). */
    static boolean click(View root, String text) {
        // The search is depth first. performClick returns false for a view with no click listener,
        // so a matching label without a listener does not end the search and later siblings are
        // still tried.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The server's answer to a GET, as text. */
    static String get(String pathAndQuery) throws Exception {
        // Uses the same host and port as the local server. try-with-resources closes the stream
        // even when reading fails.
        try (InputStream in = new URL("http://127.0.0.1:8080/" + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void guestCardBalanceBubbleAndEntries() throws Exception {
        MainActivity_ main = mine();
        View card = main.findViewById(R.id.layout_user);
        String avatar = ((SimpleDraweeView) card.findViewById(R.id.avatar_cover_iv)).getController().toString();
        String blur = ((SimpleDraweeView) card.findViewById(R.id.blur_bg)).getController().toString();
        // 2130837604 is 0x7f020064 written in decimal: 0x7f000000 is 2130706432, plus 0x020064,
        // which is 131172. The check on the next lines pins that id to avatar_logged_out, so the
        // card uses the logged-out drawable for both images.
        assertTrue(avatar, avatar.contains("res://com.alnedex.hmreader/2130837604"));
        assertTrue(blur, blur.contains("/2130837604") && blur.contains("BlurPostprocessor"));
        assertEquals("avatar_logged_out", main.getResources().getResourceEntryName(0x7f020064));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
        assertEquals("我的", text(main, R.id.nickName));
        // A guest starts with a zero balance, shown with its unit.
        assertEquals("0书币", text(main, R.id.balance_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.update_bubble).getVisibility());

        // Each open performs a real click from the main screen and builds the screen it started.
        // Only the class of each screen is checked.
        assertTrue(open(main, R.id.layout_user) instanceof LoginActivity_);
        assertTrue(open(main, R.id.message_btn) instanceof MessageActivity_);
        assertTrue(open(main, R.id.setting_btn) instanceof SettingActivity_);
        assertTrue(open(main, R.id.layout_history) instanceof BrowseHistoryActivity_);
        assertTrue(open(main, R.id.layout_collect) instanceof CollectActivity_);
        assertTrue(open(main, R.id.layout_account) instanceof MineAccountActivity_);
        assertTrue(open(main, R.id.recharge_btn) instanceof RechargeWebViewActivity_);
    }

    @Test
    public void chargeSwitchOffHidesTheAccountAndLoadsNoBalance() throws Exception {
        // The data is copied to a temporary directory, so the edit below never touches the stub
        // files.
        Path from = Paths.get("stubs/server/data"), to = Files.createTempDirectory("hmdata");
        // Files.walk visits a directory before its contents, so each target directory already
        // exists when the files inside it are copied.
        for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
            if (Files.isDirectory(p)) Files.createDirectories(to.resolve(from.relativize(p).toString()));
            else Files.copy(p, to.resolve(from.relativize(p).toString()));
        }
        File app = to.resolve("app.json").toFile();
        // The replace only matches the exact text with one space after the colon. If the text
        // differed, nothing would change and charging would stay on.
        Files.write(app.toPath(), new String(Files.readAllBytes(app.toPath()), StandardCharsets.UTF_8)
                .replace("\"chargeSwitch\": 1", "\"chargeSwitch\": 0").getBytes(StandardCharsets.UTF_8));
        // Points HmServer at the edited copy before it is started.
        System.setProperty("hmserver.data", to.toString());
        AppConfig.user = null; // a static the previous test of this class may have set
        try {
            HmServer.start(8080);
            MainActivity_ main = mine();
            assertEquals(View.GONE, main.findViewById(R.id.layout_account).getVisibility());
            assertEquals("", text(main, R.id.balance_tv));
            // With charging off, no balance load runs and the user stays null.
            assertNull(AppConfig.user);
        } finally {
            // The property is cleared even when an assertion fails, so later tests read the
            // default data.
            System.clearProperty("hmserver.data");
        }
    }
}
