/*
 * Confirm button handler for the clear-downloading dialog; it reaches the downloading fragment
 * through the dialog listener that created it and clears its downloads.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class ClearConfirmListener implements AlertDialog.OnClickListener {

    final ClearDialogClickListener dialogListener;

    ClearConfirmListener(ClearDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        dialogListener.fragment.clearDownloads();
    }
}
