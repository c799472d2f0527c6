/*
 * Forwards the stages of an article-body download to the presenter's ArticlePlayerListener view:
 * start, loaded text, error and finish each map to one view method.
 */
package com.alnedex.hmreader.app.article.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

class ArticleContentCallback extends ActionCallback {

    /**
     * The presenter's view is read at every signal rather than stored here, so each signal goes to
     * the current view and is skipped while it is null.
     */
    final ArticleContentPresenter presenter;

    ArticleContentCallback(ArticleContentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object o) {
        // The cast to String matches the ActionCallback<String> that getArticleContent takes for
        // the body text.
        notifyContent((String) o);
    }

    @Override
    public void onStart() {
        if (presenter.view != null) {
            presenter.view.onArticleLoadStart();
        }
    }

    public void notifyContent(String content) {
        if (presenter.view != null) {
            presenter.view.onArticleLoaded(content);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (presenter.view != null) {
            presenter.view.onArticleLoadError(e);
        }
    }

    @Override
    public void onFinish() {
        if (presenter.view != null) {
            presenter.view.onArticleLoadFinish();
        }
    }
}
