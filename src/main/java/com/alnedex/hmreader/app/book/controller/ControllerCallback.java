package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.alnedex.hmreader.app.ad.view.AdConfigCallback;

/**
 * Read ad callback holding the reading controller.
 */
class ControllerCallback implements AdConfigCallback {
    final BookReadController controller;

    ControllerCallback(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    /**
     * The ad goes into the read-ad layout, which then shows as an already loaded ad.
     */
    @Override
    public void onAdLoaded(View ad) {
        controller.adContentLayout.addView(ad);
        controller.showReadAd();
    }
}
