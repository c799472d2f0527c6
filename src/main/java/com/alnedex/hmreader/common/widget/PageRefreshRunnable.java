package com.alnedex.hmreader.common.widget;

import com.alnedex.hmreader.common.util.PageLayoutManager;

/**
 * Redraws the current page into both bitmaps with no stick ad, then invalidates the view.
 */
class PageRefreshRunnable implements Runnable {
    final BookView bookView;

    PageRefreshRunnable(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void run() {
        PageLayoutManager.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.curCanvas, bookView.backBitmap, null);
        PageLayoutManager.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.nextCanvas, bookView.backBitmap, null);
        bookView.invalidate();
    }
}
