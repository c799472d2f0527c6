package com.alnedex.hmreader.common.widget;

import com.alnedex.hmreader.common.util.PageLayoutManager;

/**
 * Redraws the current page, without the stick ad, into both page bitmaps, then asks for a redraw.
 */
class PageLoadRunnable implements Runnable {
    final BookView bookView;

    PageLoadRunnable(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void run() {
        // Both bitmaps get the same page, so they match before any page turn.
        PageLayoutManager.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.curCanvas, bookView.backBitmap, null);
        PageLayoutManager.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.nextCanvas, bookView.backBitmap, null);
        bookView.invalidate();
    }
}
