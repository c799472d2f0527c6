/*
 * Click listener that calls toggleArticleMore on the search activity each time it is tapped.
 */
package com.alnedex.hmreader.app.search.controller;

import android.view.View;

/**
 * Folds or unfolds the collected article matches.
 */
class ArticleMoreClickListener implements View.OnClickListener {

    final SearchBaseActivity activity;

    ArticleMoreClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleArticleMore();
    }
}
