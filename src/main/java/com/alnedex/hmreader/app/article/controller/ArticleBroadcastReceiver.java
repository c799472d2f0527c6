/*
 * Receives a local broadcast that carries an "articleNum" extra and passes that count to the
 * owning author detail activity as its article tab count.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ArticleBroadcastReceiver extends BroadcastReceiver {
    final ArticleAuthorDetailActivity_ activity;

    ArticleBroadcastReceiver(ArticleAuthorDetailActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the intent has no extras, an empty Bundle stands in, so getInt returns 0 instead of
        // failing.
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        int articleNum = bundle.getInt("articleNum");
        activity.setArticleTabCount(articleNum);
    }
}
