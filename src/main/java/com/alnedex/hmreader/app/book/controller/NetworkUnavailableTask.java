/*
 * A runnable that shows a toast with the network-not-available string, using the controller as
 * both the context and the toast host.
 */
package com.alnedex.hmreader.app.book.controller;

import com.alnedex.hmreader.R;

class NetworkUnavailableTask implements Runnable {
    final BookReadController controller;

    NetworkUnavailableTask(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    @Override
    public void run() {
        this.controller.showToast(this.controller, this.controller.getString(R.string.network_not_available));
    }
}
