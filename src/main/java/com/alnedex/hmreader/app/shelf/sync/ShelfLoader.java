/*
 * Loads the shelf's book list asynchronously and, through ShelfLoadCallback, reports it or a
 * failure to the listener given at construction.
 */
package com.alnedex.hmreader.app.shelf.sync;

public class ShelfLoader {
    com.alnedex.hmreader.app.shelf.view.ShelfListener listener;
    private com.alnedex.hmreader.app.bookdata.BookShelfModel api;

    public ShelfLoader(com.alnedex.hmreader.app.shelf.view.ShelfListener listener) {
        this.listener = listener;
        api = new com.alnedex.hmreader.app.bookdata.BookShelfModel();
    }

    public void load() {
        api.loadBookListAsync(new ShelfLoadCallback(this));
    }
}
