/*
 * Forwards a click to the menu dialog, which dismisses and opens the error correction screen for
 * the book.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    FeedbackClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.openFeedback();
    }
}
