/*
 * Background thread that builds a BookShelfModel and runs its migrateLegacyDir step, so this work
 * stays off the thread that starts it.
 */
package com.alnedex.hmreader.common.base;

import com.alnedex.hmreader.app.bookdata.BookShelfModel;

class AppCreateThread extends Thread {

    final HMApp app;

    AppCreateThread(HMApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        BookShelfModel shelfModel = new BookShelfModel();
        shelfModel.migrateLegacyDir();
    }
}
