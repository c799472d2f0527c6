/*
 * Broadcast receiver that reads the Parcelable stored under the "anchor" extra and passes it to
 * the service's seekToAnchor. If the intent carries no extras, an empty Bundle is read instead, so
 * the anchor passed on is null.
 */
package com.alnedex.hmreader.common.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnedex.hmreader.app.bean.Anchor;

class AnchorReceiver extends BroadcastReceiver {

    final TTSService_ service;

    AnchorReceiver(TTSService_ service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Anchor anchor = (Anchor) bundle.getParcelable("anchor");
        service.seekToAnchor(anchor);
    }
}
