/*
 * Fetches a book's detail through BookRemoteApi and routes the outcome to the given view through a
 * BookDetailCallback.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.BookRemoteApi;

public class BookDetailLoader {
    private BookRemoteApi service;
    /**
     * Held as a strong reference, unlike the weakly held views of most other loaders here.
     */
    com.alnedex.hmreader.app.book.view.BookDetailCallback view;
    public BookDetailLoader(com.alnedex.hmreader.app.book.view.BookDetailCallback callback){
        view = callback;
        service = new BookRemoteApi();
    }
    public void loadBookDetail(String bookId){
        service.getBookDetail(bookId, new BookDetailCallback(this));
    }
}
