/*
 * Click handler that calls openPrevChapter on the read menu it holds, ignoring the clicked view.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

class PreviousChapterClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    PreviousChapterClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.openPrevChapter();
    }
}
