/*
 * Forwards any broadcast it receives to the player activity's onPlayerInfo, ignoring the intent's
 * action and extras.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerInfoReceiver extends BroadcastReceiver {

    final ArticlePlayerActivity_ activity;

    PlayerInfoReceiver(ArticlePlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.onPlayerInfo();
    }
}
