/*
 * A runnable that shows the sticky ad and records an impression, but only when the book view
 * allows it and an ad view exists.
 */
package com.alnedex.hmreader.app.book.controller;

class AdShowTask implements Runnable {
    final BookReadController controller;

    AdShowTask(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    @Override
    public void run() {
        if (this.controller.bookView.canShowStickAd() && this.controller.stickAdView != null) {
            // 0 is View.VISIBLE. The impression is recorded only after the view becomes visible.
            this.controller.stickAdView.setVisibility(0);
            this.controller.stickAdView.recordImpression();
        }
    }
}
