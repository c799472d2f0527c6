package com.alnedex.hmreader.app.mine.view;

import com.alnedex.hmreader.app.bean.Article;

import java.util.List;

/**
 * Article list stages; the empty and failed results are separate from onLoaded.
 */
public interface ArticleListCallback {
    void onArticlesLoadStart();
    void onArticlesLoadFinished();
    void onArticlesEmpty();
    void onArticlesLoadFailed();
    void onLoaded(List<Article> articleList);
}
