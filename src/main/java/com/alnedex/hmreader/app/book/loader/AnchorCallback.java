/*
 * Relays an anchor request's result to an AnchorSelector. Start and finish go to its view. A
 * non-empty response is saved through its anchor repository, then applied to the selector and
 * handed to the view. Failures go to the view's onError. Every step checks that the view is set,
 * so a missing view only loses notifications.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Anchor;

import java.util.List;

class AnchorCallback extends ActionCallback {

    final AnchorSelector presenter;

    AnchorCallback(AnchorSelector presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter.view != null) {
            presenter.view.onStart();
        }
    }

    @Override
    public void onResponse(Object response) {
        deliverAnchors((List<Anchor>) response);
    }

    public void deliverAnchors(List<Anchor> anchors) {
        // A null or empty list is not saved, but it is still applied and delivered below, so the
        // selector and view receive it as is.
        if (presenter.anchorRepository != null && anchors != null && anchors.size() > 0) {
            presenter.anchorRepository.saveAnchors(anchors);
        }
        presenter.applyAnchors(anchors);
        if (presenter.view != null) {
            presenter.view.onAnchorsLoaded(anchors);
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
        super.onFinish();
        if (presenter.view != null) {
            presenter.view.onFinish();
        }
    }
}
