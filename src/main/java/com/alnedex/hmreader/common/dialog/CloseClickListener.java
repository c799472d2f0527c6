/*
 * Click listener for the close button of an ActivityInfoDialog; it only dismisses the dialog and
 * never calls the dialog's listener.
 */
package com.alnedex.hmreader.common.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener{

    private final ActivityInfoDialog dialog;

    CloseClickListener(ActivityInfoDialog activityInfoDialog) {
        this.dialog = activityInfoDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
