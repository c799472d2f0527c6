/*
 * Forwards a click to the menu dialog, which dismisses itself and broadcasts an add or delete
 * bookmark request.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class BookmarkClickListener implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    BookmarkClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.toggleBookmark();
    }
}
