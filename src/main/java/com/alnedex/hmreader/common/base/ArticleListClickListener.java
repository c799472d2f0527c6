/*
 * Click handler that opens the article detail screen for the main activity's current article and
 * passes along the current play list.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleDetailBaseActivity;
import com.alnedex.hmreader.common.store.ArticleManager;

import java.util.ArrayList;

class ArticleListClickListener implements View.OnClickListener {

    final MainActivity activity;

    ArticleListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Copying into a new ArrayList means later changes to the manager's list do not change the
        // list handed to the detail screen.
        ArrayList inPlayList = new ArrayList<>(ArticleManager.getInstance().getInPlayList());
        ArticleDetailBaseActivity.start(this.activity, this.activity.currentArticle, inPlayList);
    }
}
