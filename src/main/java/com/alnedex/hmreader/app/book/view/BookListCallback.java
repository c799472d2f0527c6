/*
 * Single-method listener that receives a loaded List of Book.
 */
package com.alnedex.hmreader.app.book.view;

import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

public interface BookListCallback {

    void onBooksLoaded(List<Book> books);
}
