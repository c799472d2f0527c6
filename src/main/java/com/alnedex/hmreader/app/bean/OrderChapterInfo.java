/*
 * Plain holder for a chapter-order result, mapped by field name. orderType selects how the result
 * is read: "1" means textChapter already holds the bought chapter. orderedChapters has a getter
 * but no setter, so only the field-name mapping fills it.
 */
package com.alnedex.hmreader.app.bean;

/**
 * Result of a chapter order (book/order, mapped by field name); orderType "1" means textChapter
 * already carries the bought chapter.
 */
public class OrderChapterInfo {
    private String bookId;
    private String chapterId;
    /**
     * Kept as a String, so callers compare it against "1" as text rather than as a number.
     */
    private String orderType;
    private String orderedChapters;
    /**
     * Only meaningful when orderType is "1"; otherwise it may be null.
     */
    private TextChapter textChapter;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderedChapters() {
        return orderedChapters;
    }

    public TextChapter getTextChapter() {
        return textChapter;
    }

    public void setTextChapter(TextChapter textChapter) {
        this.textChapter = textChapter;
    }
}
