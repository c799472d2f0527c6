/*
 * Runs paged article searches for a list view: the base ListLoader supplies the callback that
 * delivers results to the view, and each search sends one request through SearchRequest with a new
 * callback.
 */
package com.alnedex.hmreader.app.search.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.search.model.SearchRequest;
import com.alnedex.hmreader.common.base.BaseView;
import com.alnedex.hmreader.common.base.ListLoader;

import java.util.List;

public class ArticleSearchPresenter extends ListLoader<Article> {

    private SearchRequest request;

    public ArticleSearchPresenter(BaseView<Article> view) {
        super(view);
        request = new SearchRequest();
    }

    @Override
    protected ActionCallback<List<Article>> createCallback() {
        // Returns the ListLoader callback unchanged.
        return super.createCallback();
    }

    public void search(String key, String pageNum, String pageSize) {
        request.searchArticles(key, pageNum, pageSize, createCallback());
    }
}
