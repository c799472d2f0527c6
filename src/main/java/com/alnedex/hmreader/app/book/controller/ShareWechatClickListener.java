/*
 * Forwards a click to the menu dialog, which dismisses itself and shares through its share
 * helper's chat target.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class ShareWechatClickListener implements View.OnClickListener {

    final ReadMenuMoreDialogImpl menu;

    ShareWechatClickListener(ReadMenuMoreDialogImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.shareToWechat();
    }
}
