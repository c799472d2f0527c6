/*
 * Single-method listener receiving a BookDetailScrollView with its current and previous scroll
 * positions.
 */
package com.alnedex.hmreader.app.book.view;

import com.alnedex.hmreader.common.widget.BookDetailScrollView;

public interface BookDetailScrollCallback {
    void onScrollChanged(BookDetailScrollView scrollView, int x, int y, int previousX, int previousY);
}
