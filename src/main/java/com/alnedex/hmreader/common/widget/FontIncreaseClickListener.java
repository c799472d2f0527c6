/*
 * Click handler that calls increaseFont on the read menu it was built with.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

class FontIncreaseClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    FontIncreaseClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.increaseFont();
    }
}
