/*
 * Finishes the recharge activity on any click of the view it is set on, and holds that activity
 * for its lifetime.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

/**
 * A tap outside the sheet closes it.
 */
class RechargeViewClickListener implements View.OnClickListener {

    final RechargeActivity activity;

    RechargeViewClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
