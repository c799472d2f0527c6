package com.alnedex.hmreader.app.search.controller;

import java.util.TimerTask;

/**
 * Runs on a timer thread after the input is cleared; the default view is shown through the
 * handler.
 */
class ClearInputTask extends TimerTask {

    final SearchBaseActivity activity;

    ClearInputTask(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A message with no obj makes SearchHandler show the default view. Views must not be
        // touched from this timer thread.
        activity.handler.sendEmptyMessage(0);
    }
}
