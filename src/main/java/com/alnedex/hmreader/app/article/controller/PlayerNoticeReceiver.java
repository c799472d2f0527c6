/*
 * Forwards any broadcast it receives to the player activity's onPlayerNotice, ignoring the
 * intent's action and extras.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerNoticeReceiver extends BroadcastReceiver {

    final ArticlePlayerActivity_ activity;

    PlayerNoticeReceiver(ArticlePlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.onPlayerNotice();
    }
}
