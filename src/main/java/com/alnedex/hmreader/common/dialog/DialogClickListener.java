/*
 * Adapts an AlertDialog button click to AvatarDialog by calling onAlertButtonClick on the
 * AvatarDialog given to the constructor; the clicked view is ignored.
 */
package com.alnedex.hmreader.common.dialog;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class DialogClickListener implements AlertDialog.OnClickListener {

    final AvatarDialog parent;

    DialogClickListener(AvatarDialog avatarDialog) {
        this.parent = avatarDialog;
    }

    @Override
    public void onClick(View v) {
        parent.onAlertButtonClick();
    }
}
