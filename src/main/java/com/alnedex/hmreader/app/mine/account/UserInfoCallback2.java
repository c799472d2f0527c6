/*
 * Maps the feedback submission lifecycle onto the FeedBackInfoProvider's submit callbacks,
 * skipping each one when the presenter's weak view reference is empty.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

class UserInfoCallback2 extends ActionCallback<String> {

    final UserInfoPresenter presenter;

    UserInfoCallback2(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        if(presenter.viewRef != null && presenter.viewRef.get() != null){
            presenter.viewRef.get().onSubmitStart();
        }
    }

    @Override
    public void onResponse(String response) {
        if(presenter.viewRef != null && presenter.viewRef.get() != null){
            presenter.viewRef.get().onSubmitSuccess();
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if(presenter.viewRef != null && presenter.viewRef.get() != null){
            presenter.viewRef.get().onSubmitFailed();
        }

    }

    @Override
    public void onFinish() {
        if(presenter.viewRef != null && presenter.viewRef.get() != null){
            presenter.viewRef.get().onSubmitFinished();
        }

    }
}
