/*
 * Keeps bookmarks in the app database through the BookmarkDao of HMApp's DAO session. Page lookups
 * match bookmarks of one book and chapter whose offset falls inside the page, and both removal and
 * the presence check reuse that lookup.
 */
package com.alnedex.hmreader.app.book.reading;

import com.alnedex.hmreader.app.bean.Bookmark;
import com.alnedex.hmreader.app.bean.BookmarkDao;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.ArrayList;
import java.util.List;

public class BookmarkManager {
    private static final String TAG = BookmarkManager.class.getName();

    public BookmarkManager() {

    }

    public List<Bookmark> queryBookmarks(String bookId) {
        return HMApp.getInstance().getDaoSession().getBookmarkDao().queryBuilder()
                .where(BookmarkDao.Properties.BookId.eq(bookId))
                .orderAsc(BookmarkDao.Properties.ChapterIndex).list();
    }

    public void addBookmark(Bookmark bookmark) {
        // Stamps addTime with the current time in milliseconds before the insert.
        bookmark.setAddTime(System.currentTimeMillis());
        //插入到数据库
        HMApp.getInstance().getDaoSession().getBookmarkDao().insert(bookmark);
    }

    public void removeBookmarks(String tag, TextChapter.PageInfo page) {
        List<Bookmark> bookmarks = findBookmarks(tag, page);
        HMApp.getInstance().getDaoSession().getBookmarkDao().deleteInTx(bookmarks);
    }

    public boolean hasBookmark(String tag, TextChapter.PageInfo page) {
        List<Bookmark> bookmarks = findBookmarks(tag, page);
        return !bookmarks.isEmpty();
    }

    /**
     * tag is compared with the BookId column, and a null page gives an empty list without a query.
     * Offsets match from startPosition to endPosition - 1, both ends inclusive, so a page spanning
     * 100 to 250 matches offsets 100 to 249.
     */
    public List<Bookmark> findBookmarks(String tag, TextChapter.PageInfo page) {
        List<Bookmark> bookmarks = new ArrayList<>();
        if (page != null) {
            bookmarks = HMApp.getInstance().getDaoSession().getBookmarkDao().queryBuilder()
                    .where(BookmarkDao.Properties.BookId.eq(tag),
                            BookmarkDao.Properties.ChapterIndex.eq(page.getChapterId()),
                            BookmarkDao.Properties.Offset.between(page.startPosition, page.endPosition - 1))
                    .list();
        }
        return bookmarks;
    }
}
