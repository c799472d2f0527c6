/*
 * Forwards the pay-URL fetch lifecycle to the MiguPayUrlPresenter's view, checking for a null view
 * before each call. For start and finish, the base hooks run first.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.Logging;
import com.alnedex.hmreader.app.bean.MiguPayUrlInfo;

class MiguPayUrlCallback extends ActionCallback<MiguPayUrlInfo>{

    final MiguPayUrlPresenter presenter;
    MiguPayUrlCallback(MiguPayUrlPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(presenter.view != null){
            presenter.view.onStart();
        }
    }

    @Override
    public void onResponse(MiguPayUrlInfo response) {
        if(presenter.view != null){
            // A null response is passed on to the view's onLoaded as it is, unlike in the
            // flow-config callback.
            presenter.view.onLoaded(response);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        // Failures are logged under the MineAccountActivity tag before the view is told.
        Logging.d("MineAccountActivity", e.getMessage());
        if(presenter.view != null){
            presenter.view.onError(e);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if(presenter.view != null){
            presenter.view.onFinish();
        }
    }
}
