/*
 * Requests books recommended for a given book id and routes the result through RecommendCallback2
 * to the view passed at construction, which is held by a strong reference.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.app.book.view.RecommendedBooksCallback;

public class RecommendPresenter {

    RecommendedBooksCallback view;

    private BookRemoteApi dataSource;

    public RecommendPresenter(RecommendedBooksCallback view) {
        this.view = view;
        this.dataSource = new BookRemoteApi();
    }

    public void loadRecommend(String bookId) {
        dataSource.getRecommendedTextBooks(bookId, new com.alnedex.hmreader.app.book.loader.RecommendCallback2(this));
    }
}
