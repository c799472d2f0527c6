/*
 * Mutable row for one saved reading position; BookmarkDao copies every field to and from the table
 * by column position and fills in id after an insert.
 */
package com.alnedex.hmreader.app.bean;

/**
 * Entity mapped to table "BOOKMARK".
 * A bookmark at a character offset of a chapter (chapterIndex holds the chapter id).
 */
public class Bookmark {
    /**
     * Boxed so that null can mark a bookmark not yet stored; BookmarkDao.hasKey checks this, and
     * an insert then writes the generated row id here.
     */
    private Long id;
    private String bookId;
    private int chapterIndex;
    private String chapterName;
    /**
     * offset and total are primitives stored in NOT NULL columns, so a value that was never set is
     * saved as 0.
     */
    private int offset;
    private int total;
    private String label;
    private long addTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public int getChapterIndex() { return chapterIndex; }
    public void setChapterIndex(int chapterIndex) { this.chapterIndex = chapterIndex; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public long getAddTime() { return addTime; }
    public void setAddTime(long addTime) { this.addTime = addTime; }
}
