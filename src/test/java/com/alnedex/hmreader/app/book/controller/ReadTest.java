/*
 * Exercises the text reader end to end through real activities. The helpers reach the reader from
 * the main screen's bookstore bridge by way of the detail page, and each step builds the next
 * activity from the one before's recorded start intent. tap, menu and more wait on the BookView
 * loading flag and run queued tasks, so every assertion sees a settled page. The tests cover
 * opening a shelf book at its saved chapter, flipping, menu settings, fonts, bookmarks, chapter
 * sources with the server stopped, the end of a book and a paid chapter.
 */
package com.alnedex.hmreader.app.book.controller;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.Bookmark;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.book.loader.ChapterCache;
import com.alnedex.hmreader.app.book.reading.BookmarkManager;
import com.alnedex.hmreader.app.common.JSInterface;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.network.ReadSettings;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.util.AesUtil;
import com.alnedex.hmreader.common.util.PageLayoutManager;
import com.alnedex.hmreader.common.widget.BookView;
import com.alnedex.hmreader.common.widget.ReadMenuView;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.FileUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Text reading from the app's start: open, flip, menu and settings, fonts, more sheet, bookmarks, sources, end. */
@RunWith(RobolectricTestRunner.class)
public class ReadTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /** The bookstore page's bridge opens the detail of bookId. */
    static BookDetailActivity_ detail(MainActivity_ main, String bookId) {
        // Gets the object registered on the bookstore WebView under the name Client and calls it,
        // as the page's script would.
        JSInterface js = (JSInterface) shadowOf(DetailTest.webView(main.getWindow().getDecorView())).getJavascriptInterface("Client");
        js.openBookDetail(bookId);
        final BookDetailActivity_ d = Robolectric.buildActivity(BookDetailActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A filled title marks the detail request as answered; the extra run lets the rest of the
        // page settle.
        TestApp.until(() -> ((TextView) d.findViewById(R.id.book_title)).getText().length() > 0);
        TestApp.run(500);
        return d;
    }

    /** Detail of bookId, then its read button: the reader on the first chapter. */
    static BookReadActivity_ read(MainActivity_ main, String bookId) {
        BookDetailActivity_ d = detail(main, bookId);
        d.findViewById(R.id.btn_read).performClick();
        final BookReadActivity_ reader = Robolectric.buildActivity(BookReadActivity_.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // The reader counts as ready once BookView has a current chapter; the extra run lets
        // follow-up work finish.
        TestApp.until(() -> reader.bookView.getCurrentChapter() != null);
        TestApp.run(1500);
        return reader;
    }

    static void tap(final BookView view, float x, float y) {
        // Waits for any load to end and lets pending tasks run, then sends a down and an up at the
        // same point. In these tests the middle of the view opens the menu and the right edge
        // flips forward.
        TestApp.until(() -> !view.isLoading());
        TestApp.run(350);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.run(1000);
        // Waits again, so a chapter change started by the tap is complete before callers look.
        TestApp.until(() -> !view.isLoading());
    }

    static void menu(final BookReadActivity_ reader, int id) {
        reader.findViewById(R.id.read_menu).findViewById(id).performClick();
        // After the click, runs tasks for a second and waits out any chapter load the button
        // started.
        TestApp.run(1000);
        TestApp.until(() -> !reader.bookView.isLoading());
    }

    static ReadMenuMoreDialog more(BookReadActivity_ reader) {
        // A middle tap shows the menu, whose more button opens the sheet; the newest fragment is
        // then taken as that sheet.
        tap(reader.bookView, reader.bookView.getWidth() / 2, reader.bookView.getHeight() / 2);
        menu(reader, R.id.btn_more);
        List<Fragment> f = reader.getSupportFragmentManager().getFragments();
        return (ReadMenuMoreDialog) f.get(f.size() - 1);
    }

    /** Clicks the view under root that shows this text. */
    static boolean clickText(View root, String text) {
        // Depth-first search. The first TextView with this exact text is clicked and the search
        // stops; false means no view under root shows it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String text(BookReadActivity_ reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    /** Read from the detail page, back adds the book to the shelf; the shelf reopens it where it was left. */
    @Test
    public void shelfBookOpensAtTheSavedPositionAndFlips() throws Exception {
        MainActivity_ main = TestApp.start();
        BookDetailActivity_ d = detail(main, "101");
        d.findViewById(R.id.btn_read).performClick();
        ActivityController<BookReadActivity_> first = Robolectric.buildActivity(BookReadActivity_.class, shadowOf(d).getNextStartedActivity()).setup();
        TestApp.until(() -> first.get().bookView.getCurrentChapter() != null);
        menu(first.get(), R.id.btn_next_chapter);
        // Back from a book that is not yet on the shelf asks whether to add it. Choosing to add it
        // finishes the reader.
        first.get().onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        clickText(ask.getWindow().getDecorView(), main.getString(R.string.add_to_bookshelf));
        assertTrue(first.get().isFinishing());
        // The first reader goes through pause, stop and destroy before the shelf opens the book
        // again.
        first.pause().stop().destroy();
        assertTrue(BookManager.getInstance().isVisibleBook("101"));
        // Clicks the view tagged 0 in the main screen, then the first shelf grid item, which
        // starts a new reader.
        main.getWindow().getDecorView().findViewWithTag(0).performClick();
        TestApp.run(500);
        ((GridView) main.findViewById(R.id.book_grid)).performItemClick(null, 0, 0);
        ActivityController<BookReadActivity_> rc = Robolectric.buildActivity(BookReadActivity_.class, shadowOf(main).getNextStartedActivity()).setup();
        BookReadActivity_ reader = rc.get();
        BookView view = reader.bookView;
        TestApp.until(() -> view.getCurrentChapter() != null);
        TestApp.run(2000);
        // The book opens for reading, not listening, at chapter 2, the chapter that was left by
        // the next-chapter button.
        assertFalse(reader.isListening);
        assertEquals(3, TextChapterManager.getInstance().countTextChapters("101"));
        assertEquals(2, view.getCurrentChapter().getChapterId());
        assertTrue(view.getCurrentChapter().content().startsWith("渡口的船夫"));
        assertEquals("第二章 渡口", text(reader, R.id.chapter_name));
        // Chapter 2 of the 3 stored chapters shows 33.3% and chapter 3 later shows 66.7%. Both
        // match the share of chapters before the current one: 1 of 3 and 2 of 3.
        assertEquals("33.3%", text(reader, R.id.bottomText));
        assertTrue(text(reader, R.id.timeText).matches("\\d\\d:\\d\\d"));
        // the shelf book's chapters are stored AES-encrypted, the next ones prefetched
        assertTrue(AesUtil.decrypt(FileUtils.readDataFromFile(DownloadManager.getInstance().getChapterPath("101", 2))).contains("独眼老人"));
        // Chapter 3 is already on disk, though only chapter 2 has been opened.
        assertTrue(DownloadManager.getInstance().isChapterDownloaded("101", 3));
        tap(view, view.getWidth() - 10, view.getHeight() / 2);
        assertEquals(3, view.getCurrentChapter().getChapterId());
        assertEquals("第三章 海边", text(reader, R.id.chapter_name));
        assertEquals("66.7%", text(reader, R.id.bottomText));
        // Volume up goes back from chapter 3 to chapter 2. The next right-edge tap returns to
        // chapter 3, and pausing stores 3 as the book's read chapter.
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        TestApp.run(1500);
        assertEquals(2, view.getCurrentChapter().getChapterId());
        tap(view, view.getWidth() - 10, view.getHeight() / 2);
        rc.pause();
        assertEquals(3, BookManager.getInstance().queryBook("101").getReadTextChapterId());
    }

    /** Past the last page: the end-of-book recommendation page from book/recommend. */
    @Test
    public void endOfBookRecommends() {
        BookReadActivity_ reader = read(TestApp.start(), "101");
        // Two next-chapter clicks reach chapter 3, the last one. A right-edge tap from there
        // leaves the book and starts the recommendation activity instead of flipping a page.
        menu(reader, R.id.btn_next_chapter);
        menu(reader, R.id.btn_next_chapter);
        assertEquals(3, reader.bookView.getCurrentChapter().getChapterId());
        tap(reader.bookView, reader.bookView.getWidth() - 10, reader.bookView.getHeight() / 2);
        Intent end = shadowOf(reader).getNextStartedActivity();
        assertEquals(TextBooksRecommendedWebViewActivity_.class.getName(), end.getComponent().getClassName());
        assertTrue(end.getStringExtra("url"), end.getStringExtra("url").endsWith("pages/recommend.html?bookId=101"));
    }

    @Test
    public void readingMenu() {
        BookReadActivity_ reader = read(TestApp.start(), "101");
        BookView view = reader.bookView;
        ReadMenuView menu = (ReadMenuView) reader.findViewById(R.id.read_menu);
        // The middle tap shows the menu, and each menu() call then clicks one of its buttons.
        tap(view, view.getWidth() / 2, view.getHeight() / 2);
        assertTrue(menu.isMenuShowing());
        menu(reader, R.id.btn_next_chapter);
        assertEquals(2, view.getCurrentChapter().getChapterId());
        menu(reader, R.id.btn_previous_chapter);
        assertEquals(1, view.getCurrentChapter().getChapterId());
        menu(reader, R.id.btn_settings);
        menu(reader, R.id.btn_font_increase);
        // After one increase the stored size is 40 while the label shows 20, so the label does not
        // show the stored value as it is.
        assertEquals(40, ReadSettings.getFontSize());
        assertEquals("20", text(reader, R.id.font_size));
        ((GridView) reader.findViewById(R.id.theme_gridView)).performItemClick(null, 2, 2);
        TestApp.run(300);
        assertEquals("green", ReadSettings.getTheme().getName());
        assertEquals(ReadSettings.getTheme().getBackgroundColor(), ((android.graphics.drawable.ColorDrawable) reader.bottomAdLayout.getBackground()).getColor());
        menu(reader, R.id.btn_day_night_mode);
        assertTrue(ReadSettings.isNightMode(reader));
        // In night mode the chapter title uses the current theme's text colour.
        assertEquals(ReadSettings.getTheme().getTextColor(), ((TextView) reader.findViewById(R.id.chapter_name)).getCurrentTextColor());
        menu(reader, R.id.btn_flip_slide);
        assertEquals(1, view.getFlipMode());
        SeekBar bright = (SeekBar) reader.findViewById(R.id.bright_seekbar);
        // The listener is called directly with progress 30, which becomes a window brightness of
        // 0.3. Checking system brightness then sets -1, the window value that means no override.
        shadowOf(bright).getOnSeekBarChangeListener().onProgressChanged(bright, 30, true);
        assertEquals(0.3f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        menu(reader, R.id.checkbox_system_bright);
        assertEquals(-1f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        // stored, as a new start reads them
        ReadSettings.applySettings(reader);
        assertEquals(40, ReadSettings.getFontSize());
        assertEquals(1, ReadSettings.getFlipMode());
        assertTrue(ReadSettings.isUseSystemBrightness());
        menu(reader, R.id.btn_text_catalog);
        // Only the intent is checked here; the catalog screen is not built.
        assertEquals(TextCatalogAndBookmarkActivity_.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        tap(view, view.getWidth() / 2, view.getHeight() / 2);
        menu(reader, R.id.btn_download);
        // Each of these buttons is preceded by a middle tap that shows the menu again. The
        // download button adds TextDownloadFragment as the first fragment.
        assertTrue(reader.getSupportFragmentManager().getFragments().get(0) instanceof TextDownloadFragment);
        tap(view, view.getWidth() / 2, view.getHeight() / 2);
        menu(reader, R.id.btn_listen);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.book_player_controller).getVisibility());
    }

    static ListView fontList(BookReadActivity_ reader) {
        menu(reader, R.id.btn_change_font);
        // The font list is the first child of the latest dialog's content view.
        return (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The list from app/fonts (kept 15 minutes in a file), a download, then the choice sets the typeface. */
    @Test
    public void fonts() {
        BookReadActivity_ reader = read(TestApp.start(), "101");
        tap(reader.bookView, reader.bookView.getWidth() / 2, reader.bookView.getHeight() / 2);
        menu(reader, R.id.btn_settings);
        ListView fonts = fontList(reader);
        assertEquals(2, fonts.getAdapter().getCount());
        // Row 1 starts with its download button visible, and clicking the row starts the download.
        View row = fonts.getAdapter().getView(1, null, fonts);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_download).getVisibility());
        row.findViewById(R.id.font_layout).performClick();
        TestApp.run(2000);
        // The row is rebuilt from the adapter to show the state after the download. The checkbox
        // is now visible, but the typeface stays unset until the row is clicked again.
        row = fonts.getAdapter().getView(1, null, fonts);
        assertEquals(View.VISIBLE, row.findViewById(R.id.checkbox).getVisibility());
        assertNull(ReadSettings.getPaint().getTypeface());
        row.findViewById(R.id.font_layout).performClick();
        // The second click selects the font: its name and file path are stored, and the paint gets
        // a typeface.
        assertEquals("DejaVu Serif", ReadSettings.getSystemFontName());
        assertEquals(11060, new java.io.File(ReadSettings.getSystemFontRoad()).length());
        assertNotNull(ReadSettings.getPaint().getTypeface());
        // With the server stopped the list still has two entries, so it comes from the stored
        // copy.
        HmServer.stop();
        assertEquals(2, fontList(reader).getAdapter().getCount());
    }

    @Test
    public void moreSheetAndBookmarks() {
        MainActivity_ main = TestApp.start();
        BookDetailActivity_ d = detail(main, "101");
        d.findViewById(R.id.btn_shelf).performClick();
        d.findViewById(R.id.btn_read).performClick();
        BookReadActivity_ reader = Robolectric.buildActivity(BookReadActivity_.class, shadowOf(d).getNextStartedActivity()).setup().get();
        TestApp.run(2500);
        menu(reader, R.id.btn_next_chapter);
        // The bookmark button marks the current page of chapter 2. The mark is stored with that
        // chapter's index and name, and the bookmark icon is shown.
        more(reader).getDialog().findViewById(R.id.btn_bookmark).performClick();
        TestApp.run(500);
        List<Bookmark> marks = new BookmarkManager().queryBookmarks("101");
        assertEquals(1, marks.size());
        assertEquals(2, marks.get(0).getChapterIndex());
        assertEquals("第二章 渡口", marks.get(0).getChapterName());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.bookmarkImgView).getVisibility());
        // The book-detail button starts an activity with the book's id as the bookId extra.
        more(reader).getDialog().findViewById(R.id.btn_book_detail).performClick();
        assertEquals("101", shadowOf(reader).getNextStartedActivity().getStringExtra("bookId"));
        // the bookmark list of the catalog screen opens the reader at the mark
        menu(reader, R.id.btn_previous_chapter);
        assertEquals(1, reader.bookView.getCurrentChapter().getChapterId());
        menu(reader, R.id.btn_text_catalog);
        // The catalog screen is built from the reader's recorded intent and switched to its second
        // tab, the bookmark list.
        TextCatalogAndBookmarkActivity_ tabs = Robolectric.buildActivity(TextCatalogAndBookmarkActivity_.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        tabs.viewPager.setCurrentItem(1);
        TestApp.run(1000);
        ListView list = (ListView) tabs.findViewById(R.id.viewPager).findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // The intent started by the list is handed to the running reader's onNewIntent by hand.
        // The reader then jumps to the marked chapter 2.
        reader.onNewIntent(shadowOf(tabs).getNextStartedActivity());
        TestApp.run(2000);
        assertEquals(2, reader.bookView.getCurrentChapter().getChapterId());
        // Pressing the bookmark button again on the marked page removes the mark and hides the
        // icon.
        more(reader).getDialog().findViewById(R.id.btn_bookmark).performClick();
        TestApp.run(500);
        assertTrue(new BookmarkManager().queryBookmarks("101").isEmpty());
        assertEquals(View.GONE, reader.findViewById(R.id.bookmarkImgView).getVisibility());
    }

    /** Memory, then the AES chapter file, then the server; with none of them the reader shows the error. */
    @Test
    public void chapterSourcesAndFailure() {
        MainActivity_ main = TestApp.start();
        BookDetailActivity_ d = detail(main, "101");
        d.findViewById(R.id.btn_read).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        // The first 101 reader loads chapter 1 while the server is up, and book 102 is opened
        // after it before the server stops.
        Robolectric.buildActivity(BookReadActivity_.class, open).setup();
        TestApp.run(2500);
        read(main, "102");
        HmServer.stop();
        // The same intent then builds a 101 reader with no server, and chapter 1 still appears.
        BookReadActivity_ reader = Robolectric.buildActivity(BookReadActivity_.class, open).setup().get();
        TestApp.run(1500);
        assertEquals(1, reader.bookView.getCurrentChapter().getChapterId());
        assertTrue(reader.bookView.getCurrentChapter().content().startsWith("清晨的雾"));
        final TextChapter[] got = new TextChapter[1];
        // No wait follows this call: onLoaded has already run when fetchChapter returns.
        ChapterCache.getInstance(reader).fetchChapter("101", "", 1, false, "", 1, new ChapterCache.ChapterCallback() {
            @Override
            public void onLoaded(TextChapter chapter) {
                got[0] = chapter;
            }

            @Override
            public void onLoadError(IflyException e) {
            }
        });
        assertEquals("served from memory at once", "第一章 出门", got[0].getName());
        menu(reader, R.id.btn_next_chapter);
        assertEquals(2, reader.bookView.getCurrentChapter().getChapterId());
        // Chapter 2 still loads without the server, but chapter 3 cannot. The reader stays on
        // chapter 2 and shows an AlertDialog.
        menu(reader, R.id.btn_next_chapter);
        assertEquals(2, reader.bookView.getCurrentChapter().getChapterId());
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A chapter the user has not bought is the pay page, not its text. */
    @Test
    public void paidChapterShowsThePayPage() {
        BookReadActivity_ reader = read(TestApp.start(), "102");
        // Two next-chapter clicks land on chapter 3 of book 102. It comes back with empty text
        // while its title still shows.
        menu(reader, R.id.btn_next_chapter);
        menu(reader, R.id.btn_next_chapter);
        TextChapter chapter = reader.bookView.getCurrentChapter();
        assertEquals(3, chapter.getChapterId());
        assertEquals("", chapter.content());
        assertTrue(ChargeManager.getInstance().needsPayment(chapter));
        assertEquals("第三章 约定", text(reader, R.id.chapter_name));
    }
}
