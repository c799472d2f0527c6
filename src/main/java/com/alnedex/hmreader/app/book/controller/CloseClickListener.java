/*
 * Forwards a click to the menu dialog so it dismisses, which also sends the dismiss broadcast.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    CloseClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.close();
    }
}
