/*
 * Finishes the buy-reminder activity on any click of the view it is set on, keeping a reference to
 * that activity.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class RemindLayoutClickListener implements View.OnClickListener {

    final RemindBuyActivity activity;

    RemindLayoutClickListener(RemindBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
