/*
 * Dialog button listener that updates a download row through the content resolver. It sets the
 * row's "control" column to 0 at a URI built from the row id shown in the holder of its
 * DownloadControlListener.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.common.download.DownloadConstants;

/**
 * "Still download" on mobile data: resumes the row's download by writing control 0.
 */
class DownloadConfirmListener implements AlertDialog.OnClickListener {
    final DownloadControlListener controlListener;

    DownloadConfirmListener(DownloadControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void onClick(View v) {
        // The row id is read from the holder's rowId text view, so a row id of 12 gives
        // CONTENT_URI + "/12". The URI is built at click time from whatever that view shows then.
        Uri uri = Uri.parse(DownloadConstants.CONTENT_URI + "/" + controlListener.holder.rowId.getText().toString());
        ContentValues values = new ContentValues();
        // The update writes only this column, with no selection arguments.
        values.put("control", 0);
        controlListener.adapter.context.getContentResolver().update(uri, values, null, null);
    }
}
