/*
 * Dialog handler that marks the current book visible on the shelf, saves it, then closes the
 * reading activity.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.store.BookManager;

class AddToShelfListener implements AlertDialog.OnClickListener {
    final BookReadController controller;

    AddToShelfListener(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    @Override
    public void onClick(View view) {
        // A stored copy of the book is preferred. It replaces the controller's book, so later code
        // works with the stored record.
        Book queryBook = BookManager.getInstance().queryBook(this.controller.book.getBookId());
        if (queryBook != null) {
            queryBook.setVisibility(true);
            this.controller.book = queryBook;
            BookManager.getInstance().saveBook(this.controller.book);
        } else {
            // With no stored record, the in-memory book itself is marked visible and saved as a
            // new entry.
            this.controller.book.setVisibility(true);
            BookManager.getInstance().saveBook(this.controller.book);
        }
        // The activity closes only after the save call returns.
        this.controller.finishActivity();
    }
}
