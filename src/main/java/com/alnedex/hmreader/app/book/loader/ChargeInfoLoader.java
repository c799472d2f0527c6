/*
 * Requests charge info for count chapters starting at a given chapter of a book;
 * ChargeInfoCallback reports it to this loader's view.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.app.book.view.ChaptersChargeCallback;

public class ChargeInfoLoader {


    BookRemoteApi repository;
    ChaptersChargeCallback view;

    public ChargeInfoLoader(ChaptersChargeCallback view) {
        this.view = view;
        this.repository = new BookRemoteApi();
    }

    public void loadChargeInfo(String bookId, String startChapterId, int count) {
        repository.getChaptersCharge(bookId, startChapterId, count, new ChargeInfoCallback(this, bookId, startChapterId, count));
    }
}
