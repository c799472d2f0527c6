package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.app.book.view.BookDetailView;

/**
 * Fetches one book's detail from the remote API and forwards the result to a strongly held view.
 */
public class BookDetailLoader {
    private BookRemoteApi service;
    BookDetailView view;
    public BookDetailLoader(BookDetailView callback){
        view = callback;
        service = new BookRemoteApi();
    }
    public void loadBookDetail(String bookId){
        service.getBookDetail(bookId, new BookDetailCallback(this));
    }
}
