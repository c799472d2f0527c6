/*
 * Reports that an ActivityInfoDialog has been shown by passing its activity info to the listener's
 * recordView; it does nothing when no listener is set.
 */
package com.alnedex.hmreader.common.dialog;

import android.content.DialogInterface;

class ActivityInfoShowListener implements DialogInterface.OnShowListener{

    private final ActivityInfoDialog dialog;

    ActivityInfoShowListener(ActivityInfoDialog activityInfoDialog) {
        this.dialog = activityInfoDialog;
    }

    /**
     * The DialogInterface parameter shadows the field of the same name, which is why the body uses
     * this.dialog.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if(this.dialog.listener != null)
            this.dialog.listener.recordView(this.dialog.activityInfo);
    }
}
