/*
 * Starts a download of the remote shelf and hands it to ShelfFetchCallback, which saves it and
 * then uploads local changes.
 */
package com.alnedex.hmreader.app.shelf.sync;

public class ShelfFetcher {

    com.alnedex.hmreader.app.bookdata.BookShelfModel api;


    public ShelfFetcher() {
        api = new com.alnedex.hmreader.app.bookdata.BookShelfModel();
    }

    public void fetch() {
        api.fetchRemoteBooks(new ShelfFetchCallback(this));
    }
}
