/*
 * Dialog key listener that hands every key event to DialogUtils.handleBackPress, together with the
 * dialog and context it holds. It returns false, so the event is never reported as consumed and
 * the dialog's default key handling still runs.
 */
package com.alnedex.hmreader.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.iflytek.lab.dialog.AlertDialog;

final class ExitKeyListener implements DialogInterface.OnKeyListener {

    final AlertDialog dialog;
    final Context context;

    ExitKeyListener(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        DialogUtils.handleBackPress(keyCode, keyEvent, dialog, context);
        return false;
    }
}
