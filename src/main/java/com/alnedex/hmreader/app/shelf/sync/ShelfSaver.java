/*
 * Sends the given parameter map to deleteRemoteBooks and lets ShelfSaveCallback tell the view
 * whether it succeeded.
 */
package com.alnedex.hmreader.app.shelf.sync;

import java.util.Map;

public class ShelfSaver {
    com.alnedex.hmreader.app.shelf.view.SaveView view;
    com.alnedex.hmreader.app.bookdata.BookShelfModel api;

    public ShelfSaver(com.alnedex.hmreader.app.shelf.view.SaveView view) {
        this.view = view;
        api = new com.alnedex.hmreader.app.bookdata.BookShelfModel();
    }

    public void save(Map<String, Object> params) {
        // The map is passed on unchanged; its keys come from the caller.
        api.deleteRemoteBooks(params, new ShelfSaveCallback(this));
    }
}
