/*
 * Acts on feedback result codes: 1 finishes the activity and sends a local success broadcast, 0
 * and 3 both show the failure toast, and any other code is ignored.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.alnedex.hmreader.R;

class FeedBackHandler extends Handler {

    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showToast(activity.getString(R.string.feed_faild), 2);
                break;
            case 1:
                activity.finish();
                // finish only schedules the close, so the activity can still serve as the context
                // for this in-app broadcast.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.iflytek.ggread.action.FEED_SUCCESS"));
                break;
            case 3:
                activity.showToast(activity.getString(R.string.feed_faild), 2);
                break;
            default:
                break;
        }
    }
}
