/*
 * Exercises text chapter downloads against the test server. openDetail calls the bookstore page's
 * Client bridge to open a book's detail screen, and openReader taps read and waits until the
 * reader's own prefetch is over. The tests then tap TextDownloadFragment's buttons or call
 * ChapterDownloader directly, with Done recording completion and the last progress count for the
 * polling waits. Results are checked in DownloadManager's files and BookManager's shelf, while the
 * server decides which chapters are free, bought or refused.
 */
package com.alnedex.hmreader.app.book.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.book.download.ChapterDownloader;
import com.alnedex.hmreader.app.book.download.ChapterListener;
import com.alnedex.hmreader.app.common.JSInterface;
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

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Text chapter downloads from the reader's download button (TextDownloadFragment, ChapterDownloader). */
@RunWith(RobolectricTestRunner.class)
public class TextDownloadTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void next50DownloadsTheChaptersAndTheyOpenOffline() {
        BookReadActivity_ reader = openReader("101");
        reader.findViewById(R.id.btn_download).performClick();
        // Gives the fragment transaction and its first requests time to run before the fragment is
        // looked up.
        TestApp.run(300);
        // The download fragment is taken to be the reader's only fragment, so index 0 is it.
        TextDownloadFragment fragment = (TextDownloadFragment) reader.getSupportFragmentManager().getFragments().get(0);
        fragment.getView().findViewById(R.id.btn_download_next_50).performClick();
        // charging is on: balance, then book/chapters/chargeSum (free book), then off Wi-Fi the user confirms
        TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Taps the view labelled with the still_download string inside the confirm dialog's view
        // tree.
        TestApp.click(confirm.getWindow().getDecorView(), reader.getString(R.string.still_download));
        // Confirming the download adds the book to the visible shelf.
        assertTrue(BookManager.getInstance().isVisibleBook("101"));
        // Both conditions are polled because the tip hides only when the run ends, so the text
        // checked next is the last progress shown.
        TestApp.until(() -> DownloadManager.getInstance().isChapterDownloaded("101", 3) && reader.downloadingTipBottom.getVisibility() == android.view.View.GONE);
        // the progress shown last, before the tip went away
        assertEquals(reader.getString(R.string.downloading_book_text, 3, 3), reader.downloadingTipBottom.getText().toString());
        for (int i = 1; i <= 3; i++) {
            assertTrue("chapter " + i, DownloadManager.getInstance().isChapterDownloaded("101", i));
        }
        // No file exists for chapter 4: only chapters 1 to 3 were written.
        assertFalse(new File(DownloadManager.getInstance().getChapterPath("101", 4)).exists());

        // With the server stopped, the two chapter turns below can only be served from the
        // downloaded files.
        HmServer.stop();
        reader.findViewById(R.id.btn_next_chapter).performClick();
        // A pause between the two taps so the first turn settles before the second.
        TestApp.run(500);
        reader.findViewById(R.id.btn_next_chapter).performClick();
        TestApp.until(() -> reader.bookView.getCurrentChapter().getChapterId() == 3);
        assertTrue(reader.bookView.getCurrentChapter().getSentenceByOffset(0).contains("咸咸的风"));
    }

    @Test
    public void paidChaptersGoThroughThePurchaseCheck() {
        BookReadActivity_ reader = openReader("102");
        reader.findViewById(R.id.btn_download).performClick();
        TestApp.run(300);
        TextDownloadFragment fragment = (TextDownloadFragment) reader.getSupportFragmentManager().getFragments().get(0);
        fragment.getView().findViewById(R.id.btn_download_rest).performClick();
        // chapters 3-5 are not bought and cost more than the balance (0): the recharge page, no download
        TestApp.until(() -> shadowOf(reader).peekNextStartedActivity().getComponent() != null);
        Intent recharge = shadowOf(reader).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // Without a purchase the book is not added to the shelf.
        assertFalse(BookManager.getInstance().isVisibleBook("102"));
    }

    @Test
    public void downloaderFetchesTheCountAndNoUnboughtChapter() {
        TestApp.start();
        Done done = new Done();
        // Asks for 2 chapters of book 101 starting at chapter 1, so chapter 3 must stay uncached.
        ChapterDownloader.downloadChapters("101", 1, 2, done);
        TestApp.until(() -> done.complete);
        DownloadManager files = DownloadManager.getInstance();
        assertTrue(files.isChapterCached("101", 1) && files.isChapterCached("101", 2));
        assertFalse(files.isChapterCached("101", 3));

        Done paid = new Done();
        ChapterDownloader.downloadChapters("102", 1, 5, paid);
        TestApp.until(() -> paid.complete);
        assertTrue(files.isChapterCached("102", 1) && files.isChapterCached("102", 2));
        // the server refuses the files of chapters 3-5 (403): nothing is written for them
        for (int i = 3; i <= 5; i++) {
            assertFalse(files.isChapterCached("102", i));
        }
        // The count reaches 5 although only two files were written, so done counts chapters
        // handled rather than files saved.
        assertEquals(5, paid.done);

        // past the book's end the server's chapter page is empty: the run ends, and a new one can start
        Done past = new Done();
        // Starting at chapter 201, past the book's end.
        ChapterDownloader.downloadChapters("101", 201, 2, past);
        TestApp.until(() -> past.complete);
        // No downloader stays registered for the book once the run ends.
        assertNull(ChapterDownloader.getDownloader("101"));
    }

    /**
     * Records only what the tests wait on. complete is set on completion, and done is overwritten
     * by each progress call, so it holds the last reported count. Failure and start are ignored,
     * so a run that only fails never sets complete.
     */
    static class Done implements ChapterListener {
        boolean complete;
        int done;

        public void onDownloadFailure() {
        }

        public void onDownloadComplete() {
            complete = true;
        }

        public void onDownloadProgress(String bookId, int total, int done, int chapterId, int current) {
            this.done = done;
        }

        public void onDownloadStart(int total) {
        }
    }

    /** The app's start, then the book's detail page as the bookstore page's script opens it. */
    static Activity openDetail(String bookId) {
        MainActivity_ main = TestApp.start();
        // The bookstore WebView is found by walking the window's view tree, and its Client bridge
        // is called as the page's script would.
        WebView web = find(main.getWindow().getDecorView());
        ((JSInterface) shadowOf(web).getJavascriptInterface("Client")).openBookDetail(bookId);
        Activity detail = open(shadowOf(main).getNextStartedActivity());
        // Lets the detail page's requests finish before the activity is returned.
        TestApp.run(1000);
        return detail;
    }

    static BookReadActivity_ openReader(String bookId) {
        Activity detail = openDetail(bookId);
        detail.findViewById(R.id.btn_read).performClick();
        BookReadActivity_ reader = open(shadowOf(detail).getNextStartedActivity());
        // the reader prefetches the next chapters on open; a download asked for while that runs is ignored
        TestApp.until(() -> reader.bookView.getCurrentChapter() != null && ChapterDownloader.getDownloader(bookId) == null);
        return reader;
    }

    /**
     * Builds and sets up whatever activity an intent names, loading the class from its component
     * name. The cast is unchecked, so the caller's target type must match or the assignment throws
     * ClassCastException; a missing class is rethrown unchecked.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent i) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Depth-first search for the first WebView. A view that is not a group ends the loop at once,
     * and null means the tree has none.
     */
    static WebView find(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
