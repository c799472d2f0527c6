package com.alnedex.hmreader.app.article.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Article;

/**
 * Result of loading one article by id.
 */
public interface ArticleDetailView {

    /**
     * Receives the full Article for the id that was requested.
     */
    void onArticleLoaded(Article article);

    void onError(IflyException e);
}
