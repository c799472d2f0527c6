/*
 * Forwards a click to the menu dialog, which dismisses itself and shares through its share
 * helper's QZone target.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class ShareQzoneClickListener implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    ShareQzoneClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.shareToQzone();
    }
}
