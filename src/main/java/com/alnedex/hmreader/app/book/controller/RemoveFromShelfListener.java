/*
 * Dialog handler that hides the current book from the shelf in storage, then closes the reading
 * activity.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.store.BookManager;

class RemoveFromShelfListener implements AlertDialog.OnClickListener {
    final BookReadController controller;

    RemoveFromShelfListener(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    @Override
    public void onClick(View view) {
        // The in-memory book is marked hidden first, so the fallback save below stores it already
        // hidden.
        this.controller.book.setVisibility(false);
        Book queryBook = BookManager.getInstance().queryBook(this.controller.book.getBookId());
        // An existing record is updated in place. Unlike the add path, the controller's book is
        // not replaced by it.
        if (queryBook != null) {
            queryBook.setVisibility(false);
            BookManager.getInstance().updateBook(queryBook);
        } else {
            BookManager.getInstance().saveBook(this.controller.book);
        }
        this.controller.finishActivity();
    }
}
