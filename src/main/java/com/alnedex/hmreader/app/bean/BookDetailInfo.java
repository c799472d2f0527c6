package com.alnedex.hmreader.app.bean;

/**
 * Book detail with its copyright notice, filled by BookDetailParser.
 */
public class BookDetailInfo {
    /**
     * Both stay null until the parser sets them; check before use.
     */
    private Book book;
    private CopyRightInfo copyRightInfo;

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public CopyRightInfo getCopyRightInfo() {
        return copyRightInfo;
    }

    public void setCopyRightInfo(CopyRightInfo copyRightInfo) {
        this.copyRightInfo = copyRightInfo;
    }
}
