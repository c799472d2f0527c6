package com.alnedex.hmreader.common.widget;

import com.alnedex.hmreader.common.util.PageRenderer;

/**
 * Redraws the current page, without highlight, into both page bitmaps, then asks for a redraw.
 */
class PageLoadRunnable implements Runnable {
    final BookView bookView;

    PageLoadRunnable(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void run() {
        // Both bitmaps get the same page, so they match before any page turn.
        PageRenderer.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.currentPageBitmap, bookView.pageConfig, null);
        PageRenderer.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.nextPageBitmap, bookView.pageConfig, null);
        bookView.invalidate();
    }
}
