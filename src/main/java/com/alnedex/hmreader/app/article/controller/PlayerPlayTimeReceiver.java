/*
 * Passes the "playTime" extra of a received broadcast to the player activity's onPlayTimeUpdate.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PlayerPlayTimeReceiver extends BroadcastReceiver {

    final ArticlePlayerActivity_ activity;

    PlayerPlayTimeReceiver(ArticlePlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing Bundle or key makes getInt return 0.
        Bundle actionBundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        int playTime = actionBundle.getInt("playTime");
        this.activity.onPlayTimeUpdate(playTime);
    }
}
