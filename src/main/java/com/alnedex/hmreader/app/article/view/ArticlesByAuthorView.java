/*
 * Callback for fetching an author's articles: either a list of articles arrives or an
 * IflyException reports the failure.
 */
package com.alnedex.hmreader.app.article.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Article;

import java.util.ArrayList;

/**
 * One page of an author's articles.
 */
public interface ArticlesByAuthorView {

    void onArticlesLoaded(ArrayList<Article> articles);

    void onError(IflyException e);
}
