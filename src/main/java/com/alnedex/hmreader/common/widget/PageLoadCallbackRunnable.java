package com.alnedex.hmreader.common.widget;

import com.alnedex.hmreader.common.util.PageRenderer;

/**
 * Like the plain page load, but draws the current highlight area onto both page bitmaps.
 */
class PageLoadCallbackRunnable implements Runnable {
    final BookView bookView;

    PageLoadCallbackRunnable(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void run() {
        PageRenderer.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.currentPageBitmap, bookView.pageConfig, bookView.highlightArea);
        PageRenderer.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.nextPageBitmap, bookView.pageConfig, bookView.highlightArea);
        bookView.invalidate();
    }
}
