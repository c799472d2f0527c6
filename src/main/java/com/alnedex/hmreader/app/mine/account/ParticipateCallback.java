/*
 * Turns the network events of a participation request into calls on the BuyPresenter's view. Each
 * call first reads presenter.view, so a view cleared before an event simply drops that event. The
 * activity name given at construction is stamped onto the response before it is delivered.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ParticipateInfo;

class ParticipateCallback extends ActionCallback {
    final BuyPresenter presenter;
    final String activityName;

    ParticipateCallback(BuyPresenter presenter, String activityName) {
        this.presenter = presenter;
        this.activityName = activityName;
    }

    @Override
    public void onStart() {
        if (presenter.view != null) {
            presenter.view.onParticipateStart();
        }
    }

    @Override
    public void onResponse(Object object) {
        // This cast expects the request's parser to yield a ParticipateInfo; any other type throws
        // ClassCastException here.
        ParticipateInfo participateInfo = (ParticipateInfo) object;
        deliverParticipateInfo(participateInfo);
    }

    @Override
    public void onRawResponse(String rawMsg) {

    }

    public void deliverParticipateInfo(ParticipateInfo participateInfo) {
        if (presenter.view != null) {
            // The name is set only when a view is present, so with no view the info is left
            // unchanged.
            participateInfo.setActivityName(activityName);
            presenter.view.onLoaded(participateInfo);
        }
    }

    @Override
    public void onFailure(IflyException error) {
        if (presenter.view != null) {
            presenter.view.onError(error);
        }
    }

    @Override
    public void onFinish() {
        if (presenter.view != null) {
            presenter.view.onParticipateFinish();
        }
    }

}
