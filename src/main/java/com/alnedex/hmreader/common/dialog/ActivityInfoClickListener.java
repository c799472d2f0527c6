/*
 * Handles a tap on the image of an ActivityInfoDialog by passing the dialog's activity, activity
 * info and callback to its listener, if one is set, and then closing the dialog.
 */
package com.alnedex.hmreader.common.dialog;

import android.view.View;

class ActivityInfoClickListener implements View.OnClickListener{

    private final ActivityInfoDialog dialog;

    ActivityInfoClickListener(ActivityInfoDialog activityInfoDialog) {
        this.dialog = activityInfoDialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.listener != null){
            dialog.listener.handleClick(dialog.activity, dialog.activityInfo, dialog.handler);
        }
        // The dialog is dismissed even when no listener is set, so a tap on the image always
        // closes it.
        dialog.dismiss();
    }
}
