/*
 * Dialog button handler that leaves the download list's edit mode and hides the delete bar with
 * its hide animation, but only once the fragment has a list adapter.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class BarHideClickListener implements AlertDialog.OnClickListener {

    final DownloadBaseFragment fragment;

    BarHideClickListener(DownloadBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The adapter is assigned only when a query result arrives, so a click before that does
        // nothing.
        if (fragment.adapter != null) {
            fragment.exitEditMode();
            fragment.deleteBar.setVisibility(View.GONE);
            fragment.deleteBar.startAnimation(fragment.hideAnimation);
        }
    }
}
