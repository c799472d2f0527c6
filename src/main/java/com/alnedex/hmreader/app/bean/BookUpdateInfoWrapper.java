package com.alnedex.hmreader.app.bean;

import java.util.List;

/**
 * Update states of the shelf books, filled by BookUpdateInfoParser.
 */
public class BookUpdateInfoWrapper {
    /**
     * Null until setBooks is called; check before iterating.
     */
    private List<BookUpdateInfo> books;

    public List<BookUpdateInfo> getBooks() {
        return books;
    }

    public void setBooks(List<BookUpdateInfo> books) {
        this.books = books;
    }
}
