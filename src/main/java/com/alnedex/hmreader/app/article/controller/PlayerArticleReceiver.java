/*
 * Turns a received broadcast into an Article change on the player activity by reading the
 * parcelable "article" extra.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnedex.hmreader.app.bean.Article;

class PlayerArticleReceiver extends BroadcastReceiver {

    final ArticlePlayerActivity_ activity;

    PlayerArticleReceiver(ArticlePlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without extras fall back to an empty Bundle, so the activity gets a null article
        // instead of a failure.
        Bundle actionBundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Article article = actionBundle.getParcelable("article");
        this.activity.onArticleChanged(article);
    }
}
