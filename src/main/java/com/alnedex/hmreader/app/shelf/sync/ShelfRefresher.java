/*
 * Uploads updated local books through its own model; ShelfRefreshCallback receives the result and
 * discards it.
 */
package com.alnedex.hmreader.app.shelf.sync;

public class ShelfRefresher {
    com.alnedex.hmreader.app.bookdata.BookShelfModel api;


    public ShelfRefresher() {
        api = new com.alnedex.hmreader.app.bookdata.BookShelfModel();
    }

    public void refresh() {
        api.uploadUpdatedBooks(new ShelfRefreshCallback(this));
    }

}
