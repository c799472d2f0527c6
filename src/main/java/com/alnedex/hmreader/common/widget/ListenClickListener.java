/*
 * Click handler that forwards every click to openListen on the read menu it holds.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

class ListenClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    ListenClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.openListen();
    }
}
