/*
 * Drives the shelf tab of the main activity against the test server. Books are saved straight into
 * BookManager, and the tab is then opened so the grid loads them. The tests click, long-click and
 * broadcast, then check the grid, the delete mode, the cloud merge and upload, the update checker,
 * the import of an old shelf table or .info files, taps on old-id books, and the sign-in bar. The
 * grid always ends with an add-book tile, so its count is the number of shown books plus one. The
 * helpers tab and clickButton are also used by other shelf tests.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookReadActivity_;
import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.app.shelf.sync.BookUpdateChecker;
import com.alnedex.hmreader.app.shelf.view.BookDetailCallback;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.dialog.TicketSuccessDialog;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf tab (tab 0) of the app's start: grid, select and delete, cloud shelf, update check, old-shelf import, sign-in bar. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * The chapter count of 1 lets the update check find newer chapters. The last read time of now
     * places the book first in the grid unless a test overrides it.
     */
    static Book book(String id, String name, int readType) {
        Book b = new Book();
        b.setBookId(id);
        b.setName(name);
        b.setCoverUrl("/files/cover.png");
        b.setChargeSys("0");
        b.setReadType(readType);
        b.setLatestChapterCount(1);
        b.setVisibility(true);
        b.setLastReadTime(System.currentTimeMillis());
        return b;
    }

    /** Opens tab id of the tab bar and runs the looper while the shelf loads and checks for updates. */
    static void tab(MainActivity_ activity, int id) {
        // Each tab button is found by a tag equal to its tab id.
        activity.findViewById(R.id.tabLayout).findViewWithTag(id).performClick();
        TestApp.run(3000);
    }

    static GridView grid(MainActivity_ activity) {
        return (GridView) activity.findViewById(R.id.book_grid);
    }

    /** A shown row: the continue shortcut keeps its book (101 at the start) as a hidden row. */
    static boolean onShelf(String bookId) {
        // A book can stay in the store while hidden, so it counts as shown only if it exists and
        // is visible.
        Book book = BookManager.getInstance().queryBook(bookId);
        return book != null && book.getVisibility();
    }

    static String userId() {
        return PreferenceUtils.getInstance().getString("app_user_id");
    }

    @Test
    public void gridOpensBooksAndTheAddTileOpensTheBookstore() {
        MainActivity_ activity = TestApp.start();
        BookManager.getInstance().saveBook(book("101", "山海行记", Book.BOOK_READ_TYPE_TTS));
        tab(activity, 0);
        GridView grid = grid(activity);
        // One book plus the add tile.
        assertEquals(2, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("山海行记", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
        // A TTS read type marks the row with the listen tag.
        assertEquals(View.VISIBLE, row.findViewById(R.id.listen_tag).getVisibility());
        // the update check found 3 chapters where the shelf knew 1
        assertEquals(View.VISIBLE, row.findViewById(R.id.update_tag).getVisibility());
        View tile = grid.getAdapter().getView(1, null, grid);
        // The add tile has an empty name and a hidden background, which tells it apart from a book
        // row.
        assertEquals("", ((TextView) tile.findViewById(R.id.book_name)).getText().toString());
        assertEquals(View.INVISIBLE, tile.findViewById(R.id.bg).getVisibility());
        assertEquals(0x7f020175, R.drawable.shelf_add_book);

        grid.performItemClick(row, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookReadActivity_.class.getName(), started.getComponent().getClassName());
        // A TTS book opens the reader in listen mode.
        assertTrue(started.getBooleanExtra("isListen", false));
        TestApp.run(1000);
        grid = grid(activity);
        // The last item is always the add tile. Clicking it selects tab 1 and must not save a book
        // with an empty id.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        TestApp.run(1000);
        assertTrue(activity.findViewById(R.id.tabLayout).findViewWithTag(1).isSelected());
        assertFalse(BookManager.getInstance().hasBook(""));
    }

    @Test
    public void selectAndDeleteRemovesRowsFilesAndTheCloudCopy() throws Exception {
        MainActivity_ activity = TestApp.start();
        Book older = book("102", "星河旧梦", Book.BOOK_READ_TYPE_READ);
        // Last read time 1 makes 102 the oldest, so 101 sits at position 0, the row the long-click
        // selects.
        older.setLastReadTime(1);
        BookManager.getInstance().saveBook(older);
        BookManager.getInstance().saveBook(book("101", "山海行记", Book.BOOK_READ_TYPE_READ));
        // 101 is put on the cloud shelf so that deleting it must remove the server copy too.
        HmServer.shelf(userId()).put("101", new HashMap<String, String>());
        // An empty chapter file in 101's book folder; the delete must remove the whole folder.
        File chapter = new File(DownloadManager.getInstance().getBookPath("101"), "1");
        assertTrue(chapter.createNewFile());
        tab(activity, 0);
        GridView grid = grid(activity);
        TextView count = (TextView) activity.findViewById(R.id.deleteBookBtn);

        // Long-clicking row 0 enters delete mode with just that book selected.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_layout).getVisibility());
        assertEquals("删除(1)", count.getText().toString());
        activity.findViewById(R.id.select_all).performClick();
        // Select all counts both books but not the add tile.
        assertEquals("删除(2)", count.getText().toString());
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.delete_layout).getVisibility());

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // The delete bar asks for confirmation in a dialog, which clickButton answers.
        activity.findViewById(R.id.delete_layout).performClick();
        clickButton("删除");
        // The test waits until both the server record and the local book folder are gone.
        TestApp.until(() -> !HmServer.shelf(userId()).containsKey("101") && !chapter.getParentFile().exists());
        // 101 is the last operated book (the continue shortcut took it at the start): its row stays, hidden
        assertFalse(BookManager.getInstance().queryBook("101").getVisibility());
        assertNotNull(BookManager.getInstance().queryBook("102"));
        // 102 and the add tile remain.
        assertEquals(2, grid(activity).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_layout).getVisibility());
    }

    /** Clicks the button of the latest dialog whose text is text. */
    static void clickButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case. The
        // exact-text check below therefore clicks only a button labelled exactly text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) v.performClick();
        }
    }

    @Test
    public void deleteWhileTheServerIsDownKeepsTheLocalDelete() {
        MainActivity_ activity = TestApp.start();
        BookManager.getInstance().saveBook(book("101", "山海行记", Book.BOOK_READ_TYPE_READ));
        tab(activity, 0);
        // The server stops after the shelf has loaded, so only the delete meets the outage.
        HmServer.stop();
        GridView grid = grid(activity);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        activity.findViewById(R.id.delete_layout).performClick();
        clickButton("删除");
        TestApp.run(2000);
        assertFalse(BookManager.getInstance().queryBook("101").getVisibility());
        // an empty shelf: only the "add book" tile
        assertEquals(1, grid(activity).getAdapter().getCount());
        // The failed cloud delete shows no toast.
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void cloudShelfIsMergedAndTheLocalStateUploaded() {
        TestApp.start();
        Map<String, String> record = new HashMap<>();
        record.put("chapterId", "2");
        // The cloud shelf holds 102 at chapter 2, which is not on this device yet.
        HmServer.shelf(userId()).put("102", record);
        Book local = book("101", "山海行记", Book.BOOK_READ_TYPE_READ);
        local.setReadTextChapterId(3);
        BookManager.getInstance().saveBook(local);

        // Refreshing the user data merges the cloud shelf into the local store and uploads the
        // local books. The test waits until 101 reaches the server.
        new UserRepository().refreshUserData();
        TestApp.until(() -> HmServer.shelf(userId()).containsKey("101"));
        assertEquals("星河旧梦", BookManager.getInstance().queryBook("102").getName());
        // The uploaded record carries 101's local chapter 3 and the listened value "0".
        assertEquals("3", HmServer.shelf(userId()).get("101").get("chapterId"));
        assertEquals("0", HmServer.shelf(userId()).get("101").get("listened"));
    }

    @Test
    public void updateCheckSkipsUnknownBooksAndDropsBooksTheServerLacks() {
        TestApp.start();
        BookManager.getInstance().saveBook(book("101", "山海行记", Book.BOOK_READ_TYPE_READ));
        BookManager.getInstance().saveBook(book("999", "旧书", Book.BOOK_READ_TYPE_READ));
        // A one-element array lets the anonymous callback set a flag that the test then polls.
        final boolean[] checked = new boolean[1];
        // 102 is on the server but not on this shelf: 101 after it is still updated
        new BookUpdateChecker(new BookDetailCallback() {
            @Override
            public String getShelfBookIds() {
                return "102,101,999";
            }

            @Override
            public void onUpdateChecked(boolean changed) {
                checked[0] = changed;
            }
        }).check();
        TestApp.until(() -> checked[0]);
        // 101 gets the update flag and the new count of 3 chapters. 999, which the server lacks,
        // is removed from the local store.
        assertTrue(BookManager.getInstance().queryBook("101").getUpdateStatus());
        assertEquals(3, BookManager.getInstance().queryBook("101").getLatestChapterCount());
        assertNull(BookManager.getInstance().queryBook("999"));
    }

    @Test
    public void oldShelfTableIsImportedOnceAndSynced() {
        // The old database and table exist before the app starts, so the import runs during
        // start-up.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("iflytek.db", 0, null);
        db.execSQL("CREATE TABLE GuGuBook (contentname TEXT, coverurl TEXT, contentid TEXT, readtype TEXT, nextreadtime INTEGER,"
                + " chapterindex INTEGER, bookmarkoffset INTEGER, shelfshow INTEGER)");
        ContentValues row = new ContentValues();
        row.put("contentname", "星河旧梦");
        row.put("contentid", "gg9002");
        // The old read type "2" becomes TTS, and the old chapter index becomes the read chapter
        // id.
        row.put("readtype", "2");
        row.put("chapterindex", 2);
        row.put("shelfshow", 1);
        db.insert("GuGuBook", null, row);
        db.close();

        // 102: the continue shortcut takes 101, the first book of the list, at the start
        MainActivity_ activity = TestApp.start();
        TestApp.until(() -> onShelf("102"));
        Book book = BookManager.getInstance().queryBook("102");
        assertEquals(Book.BOOK_READ_TYPE_TTS, book.getReadType());
        assertEquals(2, book.getReadTextChapterId());
        // Content id gg9002 maps to book 102, and no "jz_" entry is left behind for it.
        assertNull(BookManager.getInstance().queryBook("jz_gg9002"));
        tab(activity, 0);
        // 102 plus the add tile; 101 stays hidden.
        assertEquals(2, grid(activity).getAdapter().getCount());
        db = RuntimeEnvironment.getApplication().openOrCreateDatabase("iflytek.db", 0, null);
        // The old table is dropped after the import, so it is read only once.
        assertEquals(0, db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"GuGuBook"}).getCount());
        db.close();
    }

    @Test
    public void oldInfoFilesAreImportedWhenThereIsNoOldTable() throws Exception {
        // A .info file in the book folder is the other old source, read when no old table exists.
        // It imports as 102 at chapter 3 and is deleted afterwards.
        File info = new File(DownloadManager.getInstance().getBookDir(), "gg9002.info");
        try (FileWriter w = new FileWriter(info)) {
            w.write("<DownloadItemInfo><contentID>gg9002</contentID><contentName>星河旧梦</contentName>"
                    + "<chapterIndex>3</chapterIndex><isListenLastTime>false</isListenLastTime></DownloadItemInfo>");
        }
        TestApp.start();
        TestApp.until(() -> onShelf("102"));
        assertEquals(3, BookManager.getInstance().queryBook("102").getReadTextChapterId());
        assertFalse(info.exists());
    }

    @Test
    public void tappingAnUnsyncedOldBookSyncsItOrOffersToRemoveIt() {
        MainActivity_ activity = TestApp.start();
        // A "jz_" book not yet synced; with the more recent last read time it is row 0.
        Book old = book("jz_gg9001", "山海行记", Book.BOOK_READ_TYPE_READ);
        old.setReadTextChapterId(2);
        BookManager.getInstance().saveBook(old);
        Book gone = book("jz_gg0000", "旧书", Book.BOOK_READ_TYPE_READ);
        // Last read time 1 keeps this book after the other one in the grid.
        gone.setLastReadTime(1);
        BookManager.getInstance().saveBook(gone);
        tab(activity, 0);
        grid(activity).performItemClick(null, 0, 0);
        TestApp.until(() -> onShelf("101"));
        // The reader receives the synced book as a parcelable extra. It has the new id 101 and
        // keeps the old chapter 2, and the "jz_" row is gone.
        Book opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra("book");
        assertEquals("101", opened.getBookId());
        assertEquals(2, opened.getReadTextChapterId());
        assertNull(BookManager.getInstance().queryBook("jz_gg9001"));

        // the server no longer has this one: it is marked off the shelf and may be removed
        TestApp.run(1000);
        GridView grid = grid(activity);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The row is found by id because its position depends on sorting after the sync.
            if ("jz_gg0000".equals(((Book) grid.getAdapter().getItem(i)).getBookId())) grid.performItemClick(null, i, 0);
        }
        // Once marked off the shelf, the book is offered for removal, and confirming deletes it
        // from the store.
        TestApp.until(() -> Book.OFF_THE_SHELF.equals(BookManager.getInstance().queryBook("jz_gg0000").getOffShelf()));
        clickButton("删除");
        assertNull(BookManager.getInstance().queryBook("jz_gg0000"));
    }

    @Test
    public void refreshBroadcastReloadsTheGrid() {
        MainActivity_ activity = TestApp.start();
        tab(activity, 0);
        // An empty shelf shows only the add tile.
        assertEquals(1, grid(activity).getAdapter().getCount());
        BookManager.getInstance().saveBook(book("101", "山海行记", Book.BOOK_READ_TYPE_READ));
        // The refresh broadcast makes the open grid reload from the store without reopening the
        // tab.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.iflytek.ggread.action_REFRESH_SHELF"));
        TestApp.until(() -> grid(activity).getAdapter().getCount() == 2);
    }

    @Test
    public void signInBarSignsInOnceAndShowsTheTicket() {
        MainActivity_ activity = TestApp.start();
        tab(activity, 0);
        View bar = activity.findViewById(R.id.sign_in_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.findViewById(R.id.btn_sign_in).performClick();
        TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof TicketSuccessDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reward of 10 tickets is shown, and the button is disabled at once. The bar then
        // hides and the dialog closes.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_book_ticket_count)).getText().toString().contains("10"));
        assertFalse(activity.findViewById(R.id.btn_sign_in).isEnabled());
        TestApp.until(() -> bar.getVisibility() == View.GONE);
        assertFalse(dialog.isShowing());
        // the next visit finds today signed: the bar stays hidden
        tab(activity, 1);
        tab(activity, 0);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
