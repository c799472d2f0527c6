/*
 * Starts an update check for the shelf: with a network connection and a live view, it asks the
 * view for its shelf ids and passes them to fetchBookUpdate with a BookUpdateCallback that reports
 * back to the same view.
 */
package com.alnedex.hmreader.app.shelf.sync;

import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bookdata.BookShelfModel;
import com.alnedex.hmreader.app.shelf.view.BookDetailCallback;
import com.alnedex.hmreader.common.base.HMApp;

import java.lang.ref.WeakReference;

public class BookUpdateChecker {
    /**
     * Weak, so a pending check does not keep the view alive; BookUpdateCallback reads it as well.
     */
    WeakReference<BookDetailCallback> view;
    private BookShelfModel api;

    public BookUpdateChecker(BookDetailCallback view) {
        this.view = new WeakReference<BookDetailCallback>(view);
        api = new BookShelfModel();
    }

    public void check() {
        if (!IflyHelper.isConnectNetwork(HMApp.getInstance())) {
            return;
        }

        if (view != null && view.get() != null) {
            String bookIds = view.get().getShelfBookIds();
            api.fetchBookUpdate(bookIds, new BookUpdateCallback(this, bookIds));
        }
    }
}
