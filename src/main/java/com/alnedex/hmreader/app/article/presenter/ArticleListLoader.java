/*
 * Loads pages of articles into a BaseView through ListLoader, with ArticleApi.getArticles
 * supplying either network data or a cached page.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.BaseView;
import com.alnedex.hmreader.common.base.ListLoader;

import java.util.List;

public class ArticleListLoader extends ListLoader<Article> {

    ArticleApi api = new ArticleApi();

    public ArticleListLoader(BaseView<Article> view) {
        super(view);
    }

    @Override
    protected ActionCallback<List<Article>> createCallback() {
        // This only returns ListLoader's callback, unchanged.
        return super.createCallback();
    }

    public void loadArticles(String pageNo, String pageSize) {
        // The cache type is set before createCallback is called and before the request goes out.
        setCacheType(ListLoader.cacheTypeArticle);
        api.getArticles(pageNo, pageSize, createCallback());
    }

}
