/*
 * Click handler that forwards any click to the read menu's onDownloadClicked method.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    DownloadClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.onDownloadClicked();
    }
}
