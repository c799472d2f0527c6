/*
 * Passes a recommendation reply or a failure to the presenter's view, doing nothing when the view
 * is null; a null reply is passed on unchanged.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.BookRecommendReturn;

class RecommendCallback extends ActionCallback<BookRecommendReturn> {

    final BookRecommendPresenter presenter;

    RecommendCallback(BookRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(BookRecommendReturn object) {
        handleRecommend((BookRecommendReturn) object);
    }

    public void handleRecommend(BookRecommendReturn object) {
        if (presenter.view != null) {
            presenter.view.onRecommend(object);
        }
    }

    /**
     * Unlike the order callbacks, no start or finish events are relayed.
     */
    @Override
    public void onFailure(IflyException exception) {
        if (presenter.view != null) {
            presenter.view.onError(exception);
        }
    }
}
