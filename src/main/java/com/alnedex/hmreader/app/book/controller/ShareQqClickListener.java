/*
 * Forwards a click to the menu dialog, which dismisses itself and shares through its share
 * helper's QQ target.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class ShareQqClickListener implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    ShareQqClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.shareToQq();
    }
}
