/*
 * Stores each book's text chapter catalog as TextChapterInfo rows through greenDAO and answers
 * navigation questions over it. These include the first and last chapter, previous and next ids,
 * position lookups and a look-ahead map. Saving a catalog replaces the book's existing rows.
 * First-row and position lookups use the query's default row order, while last-chapter lookups
 * sort by ChapterId in descending order. Helpers that need one chapter go through
 * queryTextChapterInfo and fall back to fixed values such as -1, 0 or 1 when nothing is found.
 */
package com.alnedex.hmreader.common.store;

import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.DaoSession;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.bean.TextChapterInfoDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.List;

public class TextChapterManager {
    private static TextChapterManager instance;
    private TextChapterInfoDao textChapterInfoDao;

    private TextChapterManager() {
        DaoSession daoSession = HMApp.getInstance().getDaoSession();
        textChapterInfoDao = daoSession.getTextChapterInfoDao();
    }

    public static TextChapterManager getInstance() {
        if (instance == null)
            instance = new TextChapterManager();
        return instance;
    }

    /**
     * A null info is ignored; the update targets the row by the entity's key.
     */
    public void updateTextChapterInfo(TextChapterInfo info) {
        if (info != null) {
            long s = System.currentTimeMillis();
            textChapterInfoDao.update(info);
            long e = System.currentTimeMillis();
            Logging.d("[SQLite]", "[TEXT_CHAPTER_INFO] update book's text catalog cast " + (e - s) + "ms");
        }
    }

    public void saveTextChapterInfos(List<TextChapterInfo> textChapterInfos) {
        if (ListUtils.isEmpty(textChapterInfos)) {
            return;
        }
        try {
            // The whole list is taken to belong to the first item's book. That book's old catalog
            // is deleted before the new rows are saved in one transaction.
            String bookId = textChapterInfos.get(0).getBookId();
            deleteTextChapterInfos(bookId);
            long s = System.currentTimeMillis();
            textChapterInfoDao.saveInTx(textChapterInfos);
            long e = System.currentTimeMillis();
            Logging.d("[SQLite]", "[TEXT_CHAPTER_INFO] save book's text catalog (bookId:" + bookId + ") cast "
                    + (e - s) + "ms");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTextChapterInfos(String bookId) {
        if (StringUtils.isBlank(bookId)) {
            return;
        }
        long s = System.currentTimeMillis();
        // Deletes with raw SQL on the session database, binding bookId as a parameter.
        HMApp.getInstance().getDaoSession().getDatabase().execSQL("delete from TEXT_CHAPTER_INFO where " +
                TextChapterInfoDao.Properties.BookId.columnName + "=?", new Object[]{bookId});
        long e = System.currentTimeMillis();
        Logging.d("[SQLite]", "[TEXT_CHAPTER_INFO] delete book's text catalog (bookId:" + bookId + ") cast "
                + (e - s) + "ms");
    }

    /**
     * Returns null for a blank bookId; otherwise returns the book's rows, which may be an empty
     * list.
     */
    public List<TextChapterInfo> queryTextChapterInfos(String bookId) {
        if (StringUtils.isBlank(bookId)) {
            return null;
        }
        long s = System.currentTimeMillis();
        List<TextChapterInfo> list = textChapterInfoDao.queryBuilder().where(TextChapterInfoDao.Properties.BookId.eq(bookId)).list();
        long e = System.currentTimeMillis();
        Logging.d("[SQLite]", "[TEXT_CHAPTER_INFO] query book's text catalog (bookId:" + bookId + ") cast "
                + (e - s) + "ms");
        return list;
    }

    /**
     * Returns the row matching both book and chapter id, or null. The elapsed time is logged only
     * when a row is found.
     */
    public TextChapterInfo queryTextChapterInfo(String bookId, int textChapterId) {
        TextChapterInfo textChapterInfo = null;
        if (StringUtils.isBlank(bookId)) {
            return textChapterInfo;
        }
        long s = System.currentTimeMillis();
        List<TextChapterInfo> textChapterInfos = textChapterInfoDao.queryBuilder()
                .where(TextChapterInfoDao.Properties.BookId.eq(bookId),
                        TextChapterInfoDao.Properties.ChapterId.eq(textChapterId))
                .list();
        if (!ListUtils.isEmpty(textChapterInfos)) {
            long e = System.currentTimeMillis();
            Logging.d("[SQLite]", "[TEXT_CHAPTER_INFO] query book's text chapter (bookId:" + bookId
                    + ", textChapterId:" + textChapterId + ") cast " + (e - s) + "ms");
            textChapterInfo = textChapterInfos.get(0);
        }
        return textChapterInfo;
    }

    public long countTextChapters(String bookId) {
        if (StringUtils.isBlank(bookId))
            return 0;
        return textChapterInfoDao.queryBuilder().where(TextChapterInfoDao.Properties.BookId.eq(bookId)).count();
    }

    /**
     * Compares against the first row the query returns for the book; returns false when the book
     * has no rows.
     */
    public boolean isFirstChapter(String bookId, int chapterId) {
        List<TextChapterInfo> list = textChapterInfoDao.queryBuilder().where(TextChapterInfoDao.Properties.BookId.eq(bookId))
                .limit(1).list();
        if (list != null && list.size() > 0) {
            if (list.get(0).getChapterId() == chapterId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts rows whose ChapterId is at most textChapterId by loading them. Example: ids 1 to 10
     * and textChapterId 4 give 4.
     */
    public int countChaptersUpTo(String bookId, int textChapterId) {
        List<TextChapterInfo> countInfos = textChapterInfoDao.queryBuilder()
                .where(TextChapterInfoDao.Properties.BookId.eq(bookId)
                        , TextChapterInfoDao.Properties.ChapterId.le(textChapterId)).list();
        if (countInfos != null && countInfos.size() > 0) {
            return countInfos.size();
        }
        return 0;
    }

    /**
     * Maps a 1-based position to a chapter id: 0 or less gives the first id, and a position past
     * the count gives the last id. Otherwise it loads the first bookChapterIndex rows and takes
     * the last one. Example: rows with ids 3, 5, 8 and index 2 give 5. Returns 0 if nothing loads
     * or a query throws.
     */
    public int getChapterIdAt(String book, int bookChapterIndex) {
        int chapterId = 0;
        try {
            if (bookChapterIndex <= 0) {
                return getFirstChapterId(book);
            } else if (bookChapterIndex > countTextChapters(book)) {
                return getLastChapterId(book);
            }
            List<TextChapterInfo> list = textChapterInfoDao.queryBuilder().where(TextChapterInfoDao.Properties.BookId.eq(book))
                    .limit(bookChapterIndex).list();
            if (list != null && list.size() > 0) {
                chapterId = list.get(list.size() - 1).getChapterId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterId;
    }

    /**
     * Compares against the highest ChapterId stored for the book; returns false for an empty
     * catalog.
     */
    public boolean isLastChapter(String book, int chapterId) {
        List<TextChapterInfo> list = textChapterInfoDao.queryBuilder().orderDesc(TextChapterInfoDao.Properties.ChapterId)
                .where(TextChapterInfoDao.Properties.BookId.eq(book)).limit(1).list();
        if (list != null && list.size() > 0) {
            if (list.get(0).getChapterId() == chapterId) {
                return true;
            }
        }
        return false;
    }

    public int getPreChapterId(String book, int chapterId) {
        try {
            TextChapterInfo textChapterInfo = queryTextChapterInfo(book, chapterId);
            if (textChapterInfo != null) {
                // A stored previous id of 0 makes this fall back to chapterId - 1, so 5 gives 4.
                // An unknown chapter gives -1.
                return textChapterInfo.getIntPreChapterId() == 0 ? chapterId - 1 : textChapterInfo.getIntPreChapterId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getChapterIndex2(String book, int chapterIndex) {
        int chapterId = chapterIndex;
        try {
            TextChapterInfo textChapterInfo = queryTextChapterInfo(book, chapterIndex);
            // 查不到章节时解析抛出异常，结果为 -1；章节序号为空时返回传入值
            if (textChapterInfo == null || StringUtils.isBlank(textChapterInfo.getChapterIndex()) == false) {
                chapterId = Integer.parseInt(textChapterInfo.getChapterIndex());
            }
        } catch (Exception e) {
            chapterId = -1;
        }
        return chapterId;
    }

    public int getNextChapterId(String book, int chapterId) {

        try {
            TextChapterInfo textChapterInfo = queryTextChapterInfo(book, chapterId);
            if (textChapterInfo != null) {
                // With no stored next id, it assumes consecutive numbering: in a 10-chapter book,
                // chapter 10 gives -1 and chapter 7 gives 8. A stored non-zero id is used as is.
                // An unknown chapter or an exception gives -1.
                if (textChapterInfo.getIntNextChapterId() == 0) {
                    if (chapterId == countTextChapters(book)) {
                        return  -1;
                    } else {
                        return chapterId + 1;
                    }
                } else {
                    return textChapterInfo.getIntNextChapterId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the id of the first row the query returns, or 1 when the book has no rows.
     */
    public int getFirstChapterId(String book) {
        List<TextChapterInfo> list = textChapterInfoDao.queryBuilder().where(TextChapterInfoDao.Properties.BookId.eq(book)).limit(1).list();
        if (list != null && list.size() > 0) {
            return list.get(0).getChapterId();
        }
        return 1;
    }

    /**
     * Returns the highest ChapterId for the book, or 1 when there are none.
     */
    public int getLastChapterId(String book) {
        List<TextChapterInfo> list = textChapterInfoDao.queryBuilder().orderDesc(TextChapterInfoDao.Properties.ChapterId)
                .where(TextChapterInfoDao.Properties.BookId.eq(book)).limit(1).list();
        if (list != null && list.size() > 0) {
            return list.get(0).getChapterId();
        }
        return 1;
    }

    /**
     * Builds a 5x2 table of the chapters after chapterId in query order; each row holds the
     * chapter id and its parsed chapter index. Example: ids 1 to 10 and chapterId 7 fill rows 0 to
     * 2 with 8, 9, 10 and leave rows 3 and 4 as zeros. An unknown chapterId leaves the whole table
     * zero.
     */
    public int[][] getChapterIndexMap(String book, int chapterId) {
        int[][] mapArray = new int[5][2];
        List<TextChapterInfo> list = textChapterInfoDao.queryBuilder().where(TextChapterInfoDao.Properties.BookId.eq(book)).list();
        if (list != null && list.size() > 0) {
            boolean mapHasChapter = false;
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if (mapHasChapter) {
                    // Returns once five entries are filled, so the fixed-size array never
                    // overflows.
                    if (index < 0 || index > 4 ) {
                        return mapArray;
                    }
                    mapArray[index][0] =  list.get(i).getChapterId();
                    // A non-numeric chapter index throws NumberFormatException here, and nothing
                    // in this method catches it.
                    mapArray[index][1] = Integer.parseInt(list.get(i).getChapterIndex());
                    index ++;
                }
                if (list.get(i).getChapterId() == chapterId ) {
                    mapHasChapter = true;
                }
            }
        }

        return mapArray;
    }

    /**
     * Turns the stored 1-based chapter index into a 0-based one, so "3" gives 2. A missing chapter
     * or an unparsable index leaves 0.
     */
    public long getChapterIndexOf(String bookId, int textChapterId) {
        long chapterIndex = 0;
        try {
            TextChapterInfo textChapterInfo = queryTextChapterInfo(bookId, textChapterId);
            if (textChapterInfo != null) {
                chapterIndex = Integer.parseInt(textChapterInfo.getChapterIndex()) - 1;
            }
        } catch (Exception e) {
        }
        return chapterIndex;
    }
}
