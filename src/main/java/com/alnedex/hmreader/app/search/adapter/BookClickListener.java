/*
 * Row click handler for SearchBookAdapter. It opens BookDetailPage for the book's id, using the
 * adapter's context at click time.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.view.View;

import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookDetailPage;

class BookClickListener implements View.OnClickListener {

    final SearchBookAdapter adapter;
    final Book book;

    BookClickListener(SearchBookAdapter adapter, Book book) {
        super();
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        BookDetailPage.start(adapter.context, book.getBookId());
    }
}
