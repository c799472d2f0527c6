package com.alnedex.hmreader.app.article.view;

import com.iflytek.lab.exception.IflyException;

/**
 * Stages of loading an article's text for reading aloud.
 */
public interface ArticlePlayerListener {

    void onArticleLoadStart();

    /**
     * Receives the text itself, ready for speech.
     */
    void onArticleLoaded(String articleText);

    void onArticleLoadError(IflyException error);

    void onArticleLoadFinish();
}
