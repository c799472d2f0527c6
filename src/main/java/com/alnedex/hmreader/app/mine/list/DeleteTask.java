/*
 * Runnable that deletes each id in a list through the adapter's deleteDownload, for use on a
 * separate thread; every id must be a String or the cast throws.
 */
package com.alnedex.hmreader.app.mine.list;

import java.util.List;

class DeleteTask implements Runnable {

    final DownloadingAdapter adapter;
    final List ids;

    DeleteTask(DownloadingAdapter adapter, List ids) {
        this.adapter = adapter;
        this.ids = ids;
    }

    @Override
    public void run() {
        for (Object id : ids) {
            adapter.deleteDownload((String) id);
        }
    }
}
