/*
 * Passes the "err_msg" extra of a received broadcast to the player activity's onPlayError.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PlayerErrorReceiver extends BroadcastReceiver {

    final ArticlePlayerActivity_ activity;

    PlayerErrorReceiver(ArticlePlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without extras, or without that key, the message passed on is null.
        Bundle actionBundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String errorMessage = actionBundle.getString("err_msg");
        this.activity.onPlayError(errorMessage);
    }
}
