/*
 * Requests books recommended for a given book id and sends the result or error to the view through
 * RecommendCallback, which reads this presenter's view field.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.app.book.view.BookRecommendCallback;

/**
 * 书籍推荐
 */

public class BookRecommendPresenter {

    BookRecommendCallback view;
    private BookRemoteApi repository;

    public BookRecommendPresenter(BookRecommendCallback view) {
        this.view = view;
        repository = new BookRemoteApi();
    }

    public void loadRecommend(String bookId) {
        repository.getRecommendBooks(bookId, new RecommendCallback(this));
    }
}
