/*
 * Requests one fixed page of books and routes the result through BookListCallback to the view
 * given at construction.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.BookRemoteApi;

public class BookListPresenter {


    /**
     * Static, so every instance and every call asks for page 1 with 5 books.
     */
    private static int startPage = 1, pageSize = 5;

    private BookRemoteApi dataSource;

    com.alnedex.hmreader.app.book.view.BookListCallback view;

    public BookListPresenter(com.alnedex.hmreader.app.book.view.BookListCallback view) {
        this.view = view;
        dataSource = new BookRemoteApi();
    }

    public void loadBooks() {
        dataSource.getBookList(startPage, pageSize, new com.alnedex.hmreader.app.book.loader.BookListCallback(this));
    }
}
