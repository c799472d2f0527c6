/*
 * Forwards a click to the menu dialog, which dismisses itself and opens the detail page for its
 * book.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class BookDetailClickListener implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    BookDetailClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.openBookDetail();
    }
}
