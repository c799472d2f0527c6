/*
 * Reports the result of an uncollect request to the presenter's CollectListener: any response
 * counts as success, any failure calls the failure hook, and the response object itself is
 * ignored.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

class ArticleVoteDownCallback extends ActionCallback {

    final ArticleVotePresenter presenter;

    ArticleVoteDownCallback(ArticleVotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object o) {
        if (presenter.view != null) presenter.view.onCancelCollectSuccess();
    }

    @Override
    public void onFailure(IflyException e) {
        if (presenter.view != null) presenter.view.onCancelCollectFailure();
    }
}
