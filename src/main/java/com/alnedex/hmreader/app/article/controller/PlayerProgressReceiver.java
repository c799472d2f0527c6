/*
 * Unpacks progress, position and duration from a received broadcast and hands all three to the
 * player activity's onProgressUpdate.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PlayerProgressReceiver extends BroadcastReceiver {

    final ArticlePlayerActivity_ activity;

    PlayerProgressReceiver(ArticlePlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any missing value reads as 0, so an intent without extras reports progress 0 at position
        // 0 of duration 0.
        Bundle actionBundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        int progress = actionBundle.getInt("progress");
        int currentPosition = actionBundle.getInt("currentPosition");
        int duration = actionBundle.getInt("duration");
        this.activity.onProgressUpdate(progress, currentPosition, duration);
    }
}
