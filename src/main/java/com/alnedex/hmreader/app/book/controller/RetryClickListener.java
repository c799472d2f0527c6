package com.alnedex.hmreader.app.book.controller;

import android.view.View;

/**
 * Click handler that forwards a retry tap to the reader; it holds no state of its own.
 */
class RetryClickListener implements View.OnClickListener {
    final BookReadController menuController;

    RetryClickListener(BookReadController readMenuController) {
        this.menuController = readMenuController;
    }

    @Override
    public void onClick(View view) {
        this.menuController.retry();
    }
}
