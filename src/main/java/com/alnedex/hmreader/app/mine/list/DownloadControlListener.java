/*
 * Handles a tap on a download row's round progress bar by writing the row's control value in the
 * DownloadConstants provider. A bar in status 3 gets control 0, which the adapter treats as
 * running, but only after network checks; any other status gets control 1. With no network it
 * shows a top notice and writes nothing, and on a non-Wi-Fi connection it asks first, leaving the
 * confirming button to DownloadConfirmListener.
 */
package com.alnedex.hmreader.app.mine.list;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.ant.topnotifyview.TopNotifyView;
import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.download.DownloadConstants;

class DownloadControlListener implements View.OnClickListener {

    final DownloadingAdapter adapter;
    final DownloadingAdapter.ViewHolder holder;
    final Context context;

    DownloadControlListener(DownloadingAdapter adapter, DownloadingAdapter.ViewHolder holder, Context context) {
        this.adapter = adapter;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int state = holder.progressBar.getStatus();
        if (state == 3) {
            if (!IflyHelper.isConnectNetwork(context)) {
                // The cast requires the context to be an Activity.
                TopNotifyView.a((Activity) context, context.getString(R.string.network_not_available)).a();
            } else if (!IflyHelper.isWifiConnect(context)) {
                final AlertDialog dialog = new AlertDialog(context);
                dialog.setMessage(R.string.download_tip_message);
                dialog.setLeftButton(R.string.still_download, new DownloadConfirmListener(this));
                dialog.setRightButton(R.string.cancel);
                dialog.show();
            } else {
                // The id comes from the hidden rowId view filled in bindView, so the update
                // targets only that one download row.
                Uri uri = Uri.parse(DownloadConstants.CONTENT_URI + "/" + holder.rowId.getText().toString());
                ContentValues values = new ContentValues();
                values.put("control", Integer.valueOf(0));
                adapter.context.getContentResolver().update(uri, values, null, null);
            }
        } else {
            // Every status other than 3 writes control 1, which the adapter then draws as status 3
            // unless the download is completed.
            Uri uri = Uri.parse(DownloadConstants.CONTENT_URI + "/" + holder.rowId.getText().toString());
            ContentValues values = new ContentValues();
            values.put("control", Integer.valueOf(1));
            adapter.context.getContentResolver().update(uri, values, null, null);
        }
    }
}
