package com.alnedex.hmreader.app.book.controller;

import android.content.Context;

import com.alnedex.hmreader.app.bean.Book;

/**
 * Opens the book's chapter list, where a chapter can be picked.
 */
public class DownloadHelper {

    public static void start(Context context, Book book) {
        TextCatalogAndBookmarkActivity.start(context, book);
    }
}
