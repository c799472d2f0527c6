/*
 * Runs the shelf model against the test server for one user id. It saves three visible books
 * locally, uploads their reading positions and reads the cloud shelf back. It then deletes one
 * book remotely, asks for chapter updates and resolves old ids to current books. Each model call
 * hands its result to a Got holder, which the test reads with get() before the next step.
 */
package com.alnedex.hmreader.app.bookdata;

import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.TestApp.Got;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BookUpdateInfo;
import com.alnedex.hmreader.app.bean.BookUpdateInfoWrapper;
import com.alnedex.hmreader.common.store.BookManager;
import com.iflytek.lab.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The cloud shelf: upload of the visible books' positions, fetch, delete, update check and the old-id sync. */
@RunWith(RobolectricTestRunner.class)
public class ShelfServerTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * The last read time grows by 1000 ms per chapter, so shelf() prints chapter * 1000 after
     * subtracting the same base. Chapter 3 gives 3000.
     */
    private static void shelve(String id, int readType, int chapter, int offset, long listenTime) {
        Book book = new Book();
        book.setBookId(id);
        book.setVisibility(true);
        book.setReadType(readType);
        book.setReadTextChapterId(chapter);
        book.setReadTextChapterOffset(offset);
        book.setListenTime(listenTime);
        book.setLastReadTime(1717200000000L + chapter * 1000L);
        BookManager.getInstance().saveBook(book);
    }

    /**
     * Each fetched book is printed as id:readType:chapter:offset:listenTime:lastRead-offset, so a
     * single string compares the whole shelf in order.
     */
    private static String shelf(BookShelfModel model) {
        Got<List<Book>> books = new Got<>();
        model.fetchRemoteBooks(books);
        List<String> rows = new ArrayList<>();
        for (Book b : books.get())
            rows.add(b.getBookId() + ":" + b.getReadType() + ":" + b.getReadTextChapterId() + ":" + b.getReadTextChapterOffset() + ":" + b.getListenTime()
                    + ":" + (b.getLastReadTime() - 1717200000000L));
        return rows.toString();
    }

    @Test
    public void shelfIsUploadedFetchedCheckedAndPruned() {
        // The server keeps one shelf per user id, so the id must be set before anything is
        // uploaded.
        PreferenceUtils.getInstance().putString("app_user_id", "shelf1");
        shelve("101", Book.BOOK_READ_TYPE_AUDIO, 2, 0, 5000);
        shelve("102", Book.BOOK_READ_TYPE_READ, 3, 15, 0);
        shelve("103", Book.BOOK_READ_TYPE_TTS, 1, 7, 0);
        BookShelfModel model = new BookShelfModel();
        Got<Object> uploaded = new Got<>();
        model.uploadUpdatedBooks(uploaded);
        uploaded.get();
        // The books come back ordered by last read time, newest first: 3000, 2000, 1000. The
        // upload kept each book's read type, position and listen time.
        assertEquals("[102:0:3:15:0:3000, 101:2:2:0:5000:2000, 103:1:1:7:0:1000]", shelf(model));

        Map<String, Object> delete = new HashMap<>();
        // The delete request names each book by an indexed form key; this one removes only 102.
        delete.put("delBooks[0].bookId", "102");
        Got<BookUpdateInfoWrapper> deleted = new Got<>();
        model.deleteRemoteBooks(delete, deleted);
        deleted.get();
        assertEquals("[101:2:2:0:5000:2000, 103:1:1:7:0:1000]", shelf(model));

        // the update check answers each known id once; an unknown one is left out
        Got<BookUpdateInfoWrapper> latest = new Got<>();
        model.fetchBookUpdate("101,102,999", latest);
        List<String> counts = new ArrayList<>();
        for (BookUpdateInfo info : latest.get().getBooks()) counts.add(info.getBookId() + ":" + info.getLatestChapterIndex() + ":" + info.getLatestAudioChapterIndex());
        assertEquals("[101:3:2, 102:5:1]", counts.toString());

        Got<Book> synced = new Got<>();
        // The old id "jz_gg9001" resolves to current book 101 with its name filled in.
        model.fetchBookInfo("jz_gg9001", synced);
        assertEquals("101|山海行记", synced.get().getBookId() + "|" + synced.result.getName());
        synced = new Got<>();
        // An old id the server does not know gives a null book, not an error.
        model.fetchBookInfo("jz_gone", synced);
        assertNull(synced.get());
    }
}
