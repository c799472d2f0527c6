/*
 * When a book row is tapped, opens BookDetailPage for the bound book's id using the adapter's
 * context. A null book does nothing.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.view.View;

import com.alnedex.hmreader.app.book.controller.BookDetailPage;
import com.alnedex.hmreader.app.bean.Book;

class BookOpenListener implements View.OnClickListener {

    final Book book;

    final BookListAdapter adapter;

    BookOpenListener(BookListAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        if (book != null) {
            BookDetailPage.start(adapter.context, book.getBookId());
        }
    }
}
