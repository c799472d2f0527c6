/*
 * Passes each click on the view it is attached to on to the player activity's onThirdButtonClick.
 */
package com.alnedex.hmreader.app.article.controller;

import android.view.View;

class PlayerThirdClickListener implements View.OnClickListener {

    final ArticlePlayerActivity_ activity;

    PlayerThirdClickListener(ArticlePlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onThirdButtonClick();
    }
}
