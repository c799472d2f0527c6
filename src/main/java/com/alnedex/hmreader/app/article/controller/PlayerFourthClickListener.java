/*
 * Passes each click on the view it is attached to on to the player activity's onFourthButtonClick.
 */
package com.alnedex.hmreader.app.article.controller;

import android.view.View;

class PlayerFourthClickListener implements View.OnClickListener {

    final ArticlePlayerActivity_ activity;

    PlayerFourthClickListener(ArticlePlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onFourthButtonClick();
    }
}
