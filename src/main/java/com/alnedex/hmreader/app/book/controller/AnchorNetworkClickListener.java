/*
 * Dialog button handler for a voice download. With a connection, it asks the host's anchor manager
 * to download the bound voice and redraws the list from the app-wide anchor config; without a
 * connection, it only shows a tip.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.common.util.AppConfig;

class AnchorNetworkClickListener implements AlertDialog.OnClickListener{

    final AnchorTagPage host;

    final Anchor anchor;

    AnchorNetworkClickListener(AnchorTagPage host, Anchor anchor) {
        this.host = host;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        if (!IflyHelper.isConnectNetwork(host)) {
            host.showTip(host.getString(R.string.network_not_available));
        } else {
            // If the manager is null, confirming does nothing and no tip is shown.
            if (host.anchorManager != null) {
                host.anchorManager.downloadAnchor(anchor);
                host.showAnchors(AppConfig.anchors);
            }
        }
    }
}
