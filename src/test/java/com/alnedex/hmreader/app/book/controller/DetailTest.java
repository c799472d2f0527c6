/*
 * Checks the book detail page, its catalog tab and its whole-book download against the server's
 * data for books 101 and 102. The first test reads every field, puts the book on the shelf and
 * taps each action. Each started intent is taken in turn, so the checks must keep the order of the
 * taps. The catalog test builds the catalog screen from the captured intent and checks the lock
 * icon per chapter. The download test queues the rest of book 101, waits for the downloader to
 * finish, then stops the server and reads chapter 2 from storage.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.BrowseInfo;
import com.alnedex.hmreader.app.book.download.ChapterDownloader;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.iflytek.lab.dialog.AlertDialog;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Book detail and the catalog and bookmark tabs, from the bookstore page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null. BuyTest uses
     * it as well.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    static String text(BookDetailActivity_ d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String started(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // The short class name is relative to the package, hence the leading dot in the expected
        // values; the intent is taken, so each call sees the next start.
        return i.getComponent().getShortClassName();
    }

    @Test
    public void detailShowsTheBookAndItsActions() {
        MainActivity_ main = TestApp.start();
        BookDetailActivity_ d = ReadTest.detail(main, "102");
        assertEquals("星河旧梦", text(d, R.id.book_title));
        assertEquals("北窗", text(d, R.id.author));
        assertEquals("小峰", text(d, R.id.anchor));
        assertEquals("都市言情", text(d, R.id.second_category));
        assertEquals(View.GONE, d.findViewById(R.id.third_category_label).getVisibility());
        assertEquals("完本", text(d, R.id.serial_status));
        assertEquals("完本共5章", text(d, R.id.latest_chapter));
        assertEquals("183字 |", text(d, R.id.words));
        assertEquals("10币/章", text(d, R.id.price));
        assertEquals("8币/章", text(d, R.id.promotion_price));
        assertTrue(text(d, R.id.description).startsWith("一座旧天文台"));
        assertEquals("本站原创", text(d, R.id.copyright_name));
        assertEquals(View.VISIBLE, d.findViewById(R.id.audio_layout).getVisibility());
        assertEquals("完本共1章", text(d, R.id.audio_chapter));
        // guess-you-like: the other books of the first category, fewer than a page, so no refresh
        ViewGroup rows = (ViewGroup) d.findViewById(R.id.recommend_container);
        // The first recommend row holds a single book.
        assertEquals(1, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(View.GONE, d.findViewById(R.id.btn_refresh).getVisibility());
        // Opening the detail page stores a browse entry with the book's id.
        List<BrowseInfo> browsed = HMApp.getInstance().getDaoSession().getBrowseInfoDao().loadAll();
        assertEquals("102", browsed.get(0).getBrowseId());
        assertFalse(BookManager.getInstance().isVisibleBook("102"));
        d.findViewById(R.id.btn_shelf).performClick();
        assertTrue(BookManager.getInstance().isVisibleBook("102"));
        assertEquals(d.getString(R.string.already_shelf), text(d, R.id.shelf_text));
        // Once shelved, the button stops being clickable.
        assertFalse(d.findViewById(R.id.btn_shelf).isClickable());
        d.findViewById(R.id.btn_read).performClick();
        // The reader is started at chapterId 0; peek leaves the intent for started to take on the
        // next line.
        assertEquals(0, shadowOf(d).peekNextStartedActivity().getIntExtra("chapterId", -1));
        assertEquals(".app.book.controller.BookReadActivity_", started(d));
        d.findViewById(R.id.btn_listen).performClick();
        assertTrue(shadowOf(d).getNextStartedActivity().getBooleanExtra("isListen", false));
        d.findViewById(R.id.catalog_layout).performClick();
        assertEquals(".app.book.controller.TextCatalogAndBookmarkActivity_", started(d));
        d.findViewById(R.id.author).performClick();
        assertEquals("202", shadowOf(d).getNextStartedActivity().getStringExtra("authorId"));
        d.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // a push opens the same page by its action
        Intent byAction = new Intent(HMApp.getInstance().getPackageName() + ".BOOK_DETAIL");
        // Resolves the action through the manifest without starting anything.
        assertEquals(BookDetailActivity_.class.getName(), HMApp.getInstance().getPackageManager().resolveActivity(byAction, 0).activityInfo.name);
    }

    /** Catalog rows are coloured and locked by the charge rules; a tap reads from that chapter. */
    @Test
    public void catalogTabs() {
        MainActivity_ main = TestApp.start();
        BookDetailActivity_ d = ReadTest.detail(main, "102");
        d.findViewById(R.id.catalog_layout).performClick();
        TextCatalogAndBookmarkActivity_ tabs = Robolectric.buildActivity(TextCatalogAndBookmarkActivity_.class, shadowOf(d).getNextStartedActivity()).setup().get();
        TestApp.run(1500);
        ListView list = (ListView) tabs.viewPager.getChildAt(0);
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(tabs.getResources().getColor(R.color.gray_10), ((TextView) row.findViewById(android.R.id.text1)).getCurrentTextColor());
            // Chapters 1 and 2 show no lock and 3 to 5 do; the message names the chapter that
            // fails.
            assertEquals("chapter " + (i + 1), i < 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.lock).getVisibility());
        }
        // Position 1 is chapter 2; no row view is passed since none is needed.
        list.performItemClick(null, 1, 1);
        Intent read = shadowOf(tabs).getNextStartedActivity();
        assertEquals(2, read.getIntExtra("chapterId", 0));
        assertEquals("from_book_text_catalog", read.getStringExtra("from"));
        // The catalog finishes itself after starting the reader.
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void theDetailPagesDownloadTakesTheWholeBook() {
        android.app.Activity detail = TextDownloadTest.openDetail("101");
        detail.findViewById(R.id.btn_download).performClick();
        TestApp.run(300);
        // The download menu is the only fragment added to the detail page.
        TextDownloadFragment fragment = (TextDownloadFragment) ((BookDetailActivity_) detail).getSupportFragmentManager().getFragments().get(0);
        fragment.getView().findViewById(R.id.btn_download_rest).performClick();
        TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TestApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.still_download));
        // Chapter 3 stored and no downloader left for 101 means the whole queue has run.
        TestApp.until(() -> DownloadManager.getInstance().isChapterDownloaded("101", 3) && ChapterDownloader.getDownloader("101") == null);
        assertTrue(DownloadManager.getInstance().isChapterDownloaded("101", 1));
        // the reader takes the catalog; the stored chapters then open with the server down
        detail.findViewById(R.id.btn_read).performClick();
        BookReadActivity_ reader = TextDownloadTest.open(shadowOf(detail).getNextStartedActivity());
        // Also waits until any downloader for 101 has ended before the server is stopped.
        TestApp.until(() -> reader.bookView.getCurrentChapter() != null && ChapterDownloader.getDownloader("101") == null);
        HmServer.stop();
        reader.findViewById(R.id.btn_next_chapter).performClick();
        // Chapter 2 opens with content while the server is down, so it was read from storage.
        TestApp.until(() -> reader.bookView.getCurrentChapter().getChapterId() == 2);
        assertFalse(reader.bookView.getCurrentChapter().content().isEmpty());
    }
}
