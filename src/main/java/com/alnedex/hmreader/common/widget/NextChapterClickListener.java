/*
 * Calls the menu view's openNextChapter() on each click and checks nothing itself, such as whether
 * a next chapter exists.
 */
package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * Forwards clicks to open the next chapter.
 */
class NextChapterClickListener implements View.OnClickListener {
    final ReadMenuView_ menuView;

    NextChapterClickListener(ReadMenuView_ menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.openNextChapter();
    }
}
