package com.alnedex.hmreader.app.book.controller;

import com.alnedex.hmreader.app.bean.Book;

/**
 * The "more" sheet opened from the player: the same sheet as the reader's, for the playing
 * chapter, without a page.
 */
public class FeedbackDialogFragment extends ReadMenuMoreDialogImpl {

    /**
     * chapterId goes into source and chapterName into sourceName. position is stored as given.
     */
    public static FeedbackDialogFragment newInstance(Book book, String chapterId, String chapterName, int position) {
        FeedbackDialogFragment dialog = new FeedbackDialogFragment();
        dialog.book = book;
        dialog.source = chapterId;
        dialog.sourceName = chapterName;
        dialog.position = position;
        return dialog;
    }
}
