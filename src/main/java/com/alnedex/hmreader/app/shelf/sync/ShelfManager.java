/*
 * Entry point for shelf syncing; its callbacks reach the model and the optional view through
 * package-private fields. loadShelf reads the database, syncShelf reads local books, and syncBook
 * fetches one book's server info.
 */
package com.alnedex.hmreader.app.shelf.sync;

import com.alnedex.hmreader.app.bean.Book;

public class ShelfManager {
    com.alnedex.hmreader.app.bookdata.BookShelfModel api;
    /**
     * Null when built with the no-argument constructor; BookSyncCallback checks it before each
     * use.
     */
    com.alnedex.hmreader.app.shelf.view.ShelfSyncListener view;

    public ShelfManager() {
        this.api = new com.alnedex.hmreader.app.bookdata.BookShelfModel();
    }

    public ShelfManager(com.alnedex.hmreader.app.shelf.view.ShelfSyncListener view) {
        this.view = view;
        api = new com.alnedex.hmreader.app.bookdata.BookShelfModel();
    }

    public void loadShelf() {
        api.loadDbBooksAsync(new ShelfLoadListCallback(this));
    }

    public void syncShelf() {
        api.loadLocalBooksAsync(new ShelfSyncCallback(this));
    }

    public void syncBook(Book book) {
        // A null book is ignored; each call starts its own request, so several can be pending at
        // once.
        if (book != null)
            api.fetchBookInfo(book.getBookId(), new BookSyncCallback(this,book));
    }
}
