/*
 * Shows the collected articles. The activity is its own ArticleListCallback, so initListView()
 * hands it to a new ArticlePresenter, and the result lands in onLoaded or in the empty and failure
 * hooks. CollectRefreshReceiver calls initListView() again to reload.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.mine.account.ArticlePresenter;
import com.alnedex.hmreader.app.mine.list.ArticleListAdapter;
import com.alnedex.hmreader.app.mine.view.ArticleListCallback;
import com.alnedex.hmreader.common.base.BaseActivity;

import java.util.List;

/**
 * The locally stored collected articles, newest first.
 */
public class BaseCollectActivity extends BaseActivity implements ArticleListCallback {
    ListView collectListView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CollectActivity_.class));
    }

    /**
     * (Re)loads the collects into the list.
     */
    public void initListView() {
        new ArticlePresenter(this).loadArticles();
    }

    @Override
    public void onArticlesLoadStart() {
    }

    @Override
    public void onArticlesLoadFinished() {
    }

    @Override
    public void onArticlesEmpty() {
        collectListView.setEmptyView(findViewById(R.id.empty));
    }

    @Override
    public void onArticlesLoadFailed() {
        // A failed load shows the same empty view as an empty list, so the user sees no separate
        // error.
        onArticlesEmpty();
    }

    @Override
    public void onLoaded(List<Article> articleList) {
        // A new adapter per load replaces any rows from an earlier load.
        collectListView.setAdapter(new ArticleListAdapter(this, articleList, R.layout.activity_collect_list_item));
    }

    @Override
    protected String getPageName() {
        return "PAGE_COLLECT";
    }
}
