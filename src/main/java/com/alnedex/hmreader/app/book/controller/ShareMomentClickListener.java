/*
 * Forwards a click to the menu dialog, which dismisses itself and shares through its share
 * helper's moments target.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class ShareMomentClickListener implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    ShareMomentClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.shareToMoment();
    }
}
