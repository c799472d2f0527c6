package com.alnedex.hmreader.app.book.controller;

import android.view.View;

/**
 * Opens the reader at the chapter to buy, where the pay page starts the purchase.
 */
class RemindRightClickListener implements View.OnClickListener {

    final RemindBuyActivity activity;

    RemindRightClickListener(RemindBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Starts the reader with this activity's book and chapterId and the book-detail source
        // tag, then finishes the activity.
        BookReadController.launchAtChapter(activity, activity.book, activity.chapterId, false, "from_book_detail");
        activity.finish();
    }
}
