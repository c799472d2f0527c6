/*
 * Dismisses the first-read tip on tap and stores the "first_read" preference as true.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.util.PreferenceUtils;

class FirstReadTipListener implements View.OnClickListener {
    final BookReadController controller;

    FirstReadTipListener(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    @Override
    public void onClick(View view) {
        // The tapped view itself is the one hidden (8 is GONE).
        view.setVisibility(8);
        PreferenceUtils.getInstance().putBoolean("first_read", true);
    }
}
