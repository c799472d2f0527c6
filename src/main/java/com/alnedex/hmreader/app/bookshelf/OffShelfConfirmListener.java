/*
 * Confirm button for a book that is off the shelf. It removes the book with the stored id from the
 * book store, then reloads the shelf so the grid no longer lists it.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.common.store.BookManager;

class OffShelfConfirmListener implements AlertDialog.OnClickListener {

    final ShelfFragment fragment;
    final String bookId;

    OffShelfConfirmListener(ShelfFragment fragment, String bookId) {
        this.fragment = fragment;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View v) {
        // 从数据库中删除已下架的书
        BookManager.getInstance().deleteBook(bookId);
        fragment.refreshShelf();
    }
}
