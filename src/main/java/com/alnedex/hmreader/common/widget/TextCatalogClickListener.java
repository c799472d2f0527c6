/*
 * Click handler that forwards every click to openCatalog on the read menu it was given.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

class TextCatalogClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    TextCatalogClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.openCatalog();
    }
}
