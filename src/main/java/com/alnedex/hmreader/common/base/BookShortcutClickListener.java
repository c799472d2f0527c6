/*
 * Click handler that launches the reader for the book captured at construction, with false for
 * launchBook's flag and "from_shortcut" as the source tag.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookReadController;

class BookShortcutClickListener implements View.OnClickListener {

    final MainActivity activity;

    final Book book;

    BookShortcutClickListener(MainActivity activity, Book book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        BookReadController.launchBook(this.activity, this.book, false, "from_shortcut");
    }
}
