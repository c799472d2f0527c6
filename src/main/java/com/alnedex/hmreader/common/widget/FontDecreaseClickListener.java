/*
 * Click handler that calls decreaseFont on the read menu it was built with.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

class FontDecreaseClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    FontDecreaseClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.decreaseFont();
    }
}
