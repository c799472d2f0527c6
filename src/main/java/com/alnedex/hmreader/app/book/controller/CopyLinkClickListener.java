/*
 * Forwards a click to the menu dialog, which dismisses, copies the share link and shows a toast.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class CopyLinkClickListener implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    CopyLinkClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.copyLink();
    }
}
