/*
 * Forwards a click to the menu dialog, which dismisses itself and shares through its share
 * helper's Sina target.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class ShareSinaClickListener  implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    ShareSinaClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.shareToSina();
    }
}
