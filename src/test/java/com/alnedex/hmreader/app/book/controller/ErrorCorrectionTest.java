/*
 * Drives the error-report page that opens from the reader's more sheet. It checks the page's type
 * list and its input rules before sending. It checks the draft kept in preferences after a failed
 * send, and the fields the server receives once the send works. open() is used for both visits, so
 * the report page is built each time from the same reader's next started activity.
 */
package com.alnedex.hmreader.app.book.controller;

import android.widget.CheckBox;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reader's error report: types from content/errTypes, the rules before sending, the draft, content/errCorrection. */
@RunWith(RobolectricTestRunner.class)
public class ErrorCorrectionTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Clicks the more sheet's feedback button, then builds the started page from the recorded
     * intent. The 1500 ms run lets the page load its type list before callers look at it.
     */
    static ErrorCorrectionActivity_ open(BookReadActivity_ reader) {
        ReadTest.more(reader).getDialog().findViewById(R.id.btn_feedback).performClick();
        ErrorCorrectionActivity_ page = Robolectric.buildActivity(ErrorCorrectionActivity_.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        TestApp.run(1500);
        return page;
    }

    /**
     * Reads the checkbox inside the list row at index row; a checked box marks the chosen error
     * type.
     */
    static boolean checked(ErrorCorrectionActivity_ page, int row) {
        return ((CheckBox) page.errorTypeList.getChildAt(row).findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void reportFromTheReader() throws Exception {
        BookReadActivity_ reader = ReadTest.read(TestApp.start(), "101");
        ErrorCorrectionActivity_ page = open(reader);
        assertEquals(2, page.errorTypeList.getAdapter().getCount());
        // no type chosen: the default "其他" needs a text
        page.submitButton.performClick();
        TestApp.run(500);
        assertEquals(page.getString(R.string.read_feed_content_no_null), ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 201; i++) tooLong.append('字');
        page.contentInput.setText(tooLong);
        // 201 characters are cut to the 200 limit. A toast is shown and the counter reads full.
        assertEquals(page.getString(R.string.text_init_nax_num), ShadowToast.getTextOfLatestToast());
        assertEquals(200, page.contentInput.getText().length());
        assertEquals("200/200", page.lengthLabel.getText().toString());
        // sent while the server is away: the draft stays
        page.contentInput.setText("错字");
        page.errorTypeList.performItemClick(page.errorTypeList.getChildAt(0), 0, 0);
        // Type row 0 is chosen and the server is stopped before sending, so the send fails and the
        // text is kept as the draft.
        HmServer.stop();
        page.submitButton.performClick();
        TestApp.run(1500);
        assertTrue(page.isFinishing());
        assertTrue(HmServer.reports().isEmpty());
        assertEquals("错字", PreferenceUtils.getInstance().getString("feed_book_error"));
        HmServer.start(8080);
        // Opening the page again restores both the draft text and the chosen row.
        page = open(reader);
        assertEquals("错字", page.contentInput.getText().toString());
        assertTrue(checked(page, 0));
        assertFalse(checked(page, 1));
        page.submitButton.performClick();
        TestApp.run(1500);
        // Row 0 is sent as errTypeId 1, together with the reader's book and its current chapter.
        Map<String, String> sent = HmServer.reports().get(0);
        assertEquals("101", sent.get("contentId"));
        assertEquals("0", sent.get("contentType"));
        assertEquals("1", sent.get("chapterId"));
        assertEquals("第一章 出门", sent.get("chapterName"));
        assertEquals("1", sent.get("errTypeId"));
        assertEquals("错字", sent.get("content"));
        assertEquals(1, HmServer.reports().size());
        // the reader hears of the success and clears the draft
        assertEquals("", PreferenceUtils.getInstance().getString("feed_book_error"));
    }
}
