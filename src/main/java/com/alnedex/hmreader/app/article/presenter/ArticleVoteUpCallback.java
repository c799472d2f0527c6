/*
 * Reports a collect request's outcome to the presenter's CollectListener; the response content is
 * not inspected, so any response is treated as success, and nothing is reported while the view is
 * null.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

class ArticleVoteUpCallback extends ActionCallback {

    final ArticleVotePresenter presenter;

    ArticleVoteUpCallback(ArticleVotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object o) {
        if (presenter.view != null) presenter.view.onCollectSuccess();
    }

    @Override
    public void onFailure(IflyException e) {
        if (presenter.view != null) presenter.view.onCollectFailure();
    }
}
