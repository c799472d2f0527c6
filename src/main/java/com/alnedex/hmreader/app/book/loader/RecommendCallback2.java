/*
 * Forwards the books recommended for one book to the RecommendPresenter's view, between
 * onRecommendStart and onFinish, with failures going to onError.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.TextBooksRecommendedInfo;

class RecommendCallback2 extends ActionCallback<TextBooksRecommendedInfo> {

    final RecommendPresenter presenter;

    RecommendCallback2(com.alnedex.hmreader.app.book.loader.RecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        if (presenter.view != null) {
            presenter.view.onRecommendStart();
        }
    }

    @Override
    public void onRawResponse(String jsonResp) {
    }

    @Override
    public void onResponse(TextBooksRecommendedInfo response) {
        TextBooksRecommendedInfo info = (TextBooksRecommendedInfo) response;
        deliverInfo(info);
    }

    public void deliverInfo(TextBooksRecommendedInfo info){
        // A null response is dropped, so the view may see only the start and finish calls for that
        // request.
        if(presenter.view != null && info != null){
            presenter.view.onRecommendedBooks(info);
        }
    }

    @Override
    public void onFailure(IflyException iflyException) {
        if (presenter.view != null) {
            presenter.view.onError(iflyException);
        }
    }

    @Override
    public void onFinish() {
        if (presenter.view != null) {
            presenter.view.onFinish();
        }
    }
}
