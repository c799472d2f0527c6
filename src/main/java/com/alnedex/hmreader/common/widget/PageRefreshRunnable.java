package com.alnedex.hmreader.common.widget;

import com.alnedex.hmreader.common.util.PageRenderer;

/**
 * Redraws the current page into both bitmaps with no highlight, then invalidates the view.
 */
class PageRefreshRunnable implements Runnable {
    final BookView bookView;

    PageRefreshRunnable(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void run() {
        PageRenderer.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.currentPageBitmap, bookView.pageConfig, null);
        PageRenderer.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.nextPageBitmap, bookView.pageConfig, null);
        bookView.invalidate();
    }
}
