/*
 * Checks the promotion dialogs on the main screen by tapping each dialog's picture. The test then
 * reads the started activity's class and extras to see where the link type leads. The first test
 * covers the dialog shown at start, the shelf's dialog, and dialogs built directly for link types
 * 3 and 4. The second covers taking part in an activity twice: the first time a ticket dialog
 * appears, the second time the server refuses.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.activitylink.ActivityLinkHandler;
import com.alnedex.hmreader.app.bean.ActivityInfo;
import com.alnedex.hmreader.app.book.controller.BookDetailActivity_;
import com.alnedex.hmreader.app.common.controller.HMWebViewActivity_;
import com.alnedex.hmreader.app.mine.controller.LoginActivity_;
import com.alnedex.hmreader.app.mine.controller.RechargeWebViewActivity_;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.dialog.ActivityInfoDialog;
import com.alnedex.hmreader.common.dialog.TicketSuccessDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Promotion dialogs (activity/activityList) on the bookstore and the shelf, and their five link types. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDialogTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Every test activity uses the same picture path; only the code, link type and link vary.
     */
    static ActivityInfo activity(String code, int linkType, String link) {
        ActivityInfo info = new ActivityInfo();
        info.setCode(code);
        info.setLinkType(linkType);
        info.setLink(link);
        info.setPicUrl("/files/cover.png");
        return info;
    }

    /**
     * Returns null if the shelf tab has not created its fragment yet, so call it after the shelf
     * tab has been opened.
     */
    static ShelfFragment shelf(MainActivity_ activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShelfFragment) return (ShelfFragment) f;
        }
        return null;
    }

    /** Shows the dialog as the shelf does and taps its picture. */
    static void tap(MainActivity_ activity, ActivityInfo info) {
        // The dialog is wired as the shelf wires it: its callback gets the shelf fragment, and its
        // link handler is given the shelf's page name.
        new ActivityInfoDialog(activity, info, new ActivityInfoCallback(shelf(activity))).setListener(new ActivityLinkHandler("PAGE_SHELF")).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
    }

    @Test
    public void dialogsOpenWhatTheirLinkTypeSays() {
        MainActivity_ activity = TestApp.start();
        // the bookstore's activity (position 2) links to a page
        Dialog dialog = null;
        // The last showing ActivityInfoDialog is taken. If none is showing, the variable stays
        // null and the click below fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ActivityInfoDialog && d.isShowing()) dialog = d;
        }
        dialog.findViewById(R.id.image).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HMWebViewActivity_.class.getName(), page.getComponent().getClassName());
        // The page URL is built from the test server address and the activity code "summer".
        assertEquals("http://127.0.0.1:8080/pages/activity.html?code=summer", page.getStringExtra("url"));
        // the shelf's (position 1) asks for login
        ShelfTest.tab(activity, 0);
        // After the shelf tab opens, its own dialog is the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Link type 3 opens the recharge page even with an empty link.
        tap(activity, activity("pay", 3, ""));
        assertEquals(RechargeWebViewActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Link type 4 uses the link as the book id handed to the detail page.
        tap(activity, activity("book", 4, "102"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("bookId"));
    }

    @Test
    public void participationRewardsOnceThenTheServerRefuses() {
        MainActivity_ activity = TestApp.start();
        ShelfTest.tab(activity, 0);
        // Link type 1 with code "summer" takes part in the activity. The server's reward of 20
        // tickets is then shown in a TicketSuccessDialog.
        tap(activity, activity("summer", 1, ""));
        TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof TicketSuccessDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_book_ticket_count)).getText().toString().contains("20"));
        // A second tap with the same code gets the server's refusal, which the app shows as a
        // toast.
        tap(activity, activity("summer", 1, ""));
        TestApp.until(() -> "已参加过该活动".equals(ShadowToast.getTextOfLatestToast()));
    }
}
