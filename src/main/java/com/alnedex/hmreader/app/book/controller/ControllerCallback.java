package com.alnedex.hmreader.app.book.controller;

import com.alnedex.hmreader.app.ad.view.AdConfigCallback;

/**
 * Ad configuration callback holding the reading controller; it adds no overrides of its own.
 */
class ControllerCallback implements AdConfigCallback {
    final BookReadController controller;

    ControllerCallback(BookReadController bookReadController) {
        this.controller = bookReadController;
    }
}
