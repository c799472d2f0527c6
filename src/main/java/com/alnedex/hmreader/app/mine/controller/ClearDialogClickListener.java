/*
 * Shows a confirmation dialog before downloading tasks are cleared; only confirming passes control
 * on to ClearConfirmListener.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.R;

class ClearDialogClickListener implements View.OnClickListener {

    final DownloadingFragment fragment;

    ClearDialogClickListener(DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog alert = new AlertDialog(fragment.activity);
        alert.setMessage(R.string.clear_downloading_task);
        alert.setRightButton(R.string.cancel);
        // Only the left (OK) button clears anything; the right button has no listener, so it just
        // cancels.
        alert.setLeftButton(R.string.alert_ok, new ClearConfirmListener(this));
        alert.show();
    }

}
