/*
 * Callbacks for an article load: its start, the loaded author, an error, and the finish.
 */
package com.alnedex.hmreader.app.article.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Author;

public interface ArticleLoadListener {

    void onAuthorLoaded(Author author);

    void onError(IflyException e);

    void onFinish();

    void onLoadStart();

}
