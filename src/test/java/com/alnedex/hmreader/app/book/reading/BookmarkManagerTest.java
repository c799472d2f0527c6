/*
 * Checks how a bookmark manager stores, orders, finds and removes bookmarks for one book id. Each
 * bookmark is matched to the page on screen by chapter id and by whether its offset falls inside
 * the page's range. Removing by page leaves other pages and other books untouched.
 */
package com.alnedex.hmreader.app.book.reading;

import com.alnedex.hmreader.app.bean.Bookmark;
import com.alnedex.hmreader.app.bean.TextChapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bookmarks as the reader adds them (chapter id, page start offset) and removes them by the page on screen. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerTest {

    /**
     * Only the chapter id and the start and end offsets matter to the lookups; the chapter text is
     * just enough to build a page.
     */
    private static TextChapter.PageInfo page(int chapterId, int start, int end) {
        TextChapter chapter = new TextChapter("第一段\n\n第二段");
        chapter.setChapterId(chapterId);
        TextChapter.PageInfo page = new TextChapter.PageInfo(chapter);
        page.startPosition = start;
        page.endPosition = end;
        return page;
    }

    /**
     * The bookmark's chapter index carries the chapter id, so it must equal the page's chapter id
     * for a match.
     */
    private static void add(BookmarkManager manager, String bookId, int chapterId, int offset) {
        Bookmark bookmark = new Bookmark();
        bookmark.setBookId(bookId);
        bookmark.setChapterIndex(chapterId);
        bookmark.setOffset(offset);
        manager.addBookmark(bookmark);
    }

    @Test
    public void bookmarkIsFoundOnItsPageAndRemovedWithIt() {
        BookmarkManager manager = new BookmarkManager();
        add(manager, "b", 3, 100);
        add(manager, "b", 3, 250);
        add(manager, "b", 1, 0);
        add(manager, "other", 3, 100);

        // The bookmarks were added as chapters 3, 3, 1 but come back as 1, 3, 3, so queryBookmarks
        // orders them by chapter. The bookmark of book "other" is not included.
        assertEquals("[1, 3, 3]", String.valueOf(chapters(manager)));
        assertTrue(manager.queryBookmarks("b").get(0).getAddTime() > 0);
        assertTrue(manager.hasBookmark("b", page(3, 100, 250)));
        // Offset 100 counts on page [100, 250) but not on page [0, 100): a page's start is inside
        // it and its end is not.
        assertFalse(manager.hasBookmark("b", page(3, 0, 100)));
        assertFalse(manager.hasBookmark("b", null));

        // Removing page [100, 250) drops only offset 100. The bookmark at 250 stays, as the next
        // assertion shows on page [250, 400).
        manager.removeBookmarks("b", page(3, 100, 250));
        assertEquals("[1, 3]", String.valueOf(chapters(manager)));
        assertTrue(manager.hasBookmark("b", page(3, 250, 400)));
        assertEquals(1, manager.queryBookmarks("other").size());
    }

    private static java.util.List<Integer> chapters(BookmarkManager manager) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (Bookmark b : manager.queryBookmarks("b")) ids.add(b.getChapterIndex());
        return ids;
    }
}
