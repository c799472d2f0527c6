/*
 * Closes the buy-reminder activity when its view is clicked; the listener holds that activity for
 * as long as it lives.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class RemindLeftClickListener implements View.OnClickListener {

    final RemindBuyActivity activity;

    RemindLeftClickListener(RemindBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
