/*
 * Click handler that launches the reader for the book captured at construction, with true for
 * launchBook's flag and "from_shortcut" as the source. It differs from BookShortcutClickListener
 * only in that flag.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookReadController;

class BookShortcutOpenClickListener implements View.OnClickListener {

    final MainActivity activity;

    final Book book;

    BookShortcutOpenClickListener(MainActivity activity, Book book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        BookReadController.launchBook(this.activity, this.book, true, "from_shortcut");
    }
}
