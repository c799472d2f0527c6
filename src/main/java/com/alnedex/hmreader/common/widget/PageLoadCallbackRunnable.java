package com.alnedex.hmreader.common.widget;

import com.alnedex.hmreader.common.util.PageLayoutManager;

/**
 * Like the plain page load, but draws the stick ad view under the page on both page bitmaps.
 */
class PageLoadCallbackRunnable implements Runnable {
    final BookView bookView;

    PageLoadCallbackRunnable(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void run() {
        PageLayoutManager.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.curCanvas, bookView.backBitmap, bookView.stickAdView);
        PageLayoutManager.getInstance().drawPage(bookView.getCurrentChapter().getPage(bookView.currentPageIndex), bookView.nextCanvas, bookView.backBitmap, bookView.stickAdView);
        bookView.invalidate();
    }
}
