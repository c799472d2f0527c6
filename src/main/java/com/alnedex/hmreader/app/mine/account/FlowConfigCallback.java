/*
 * Relays the flow-config request lifecycle from FlowUpdateHelper to the FlowConfigPresenter's
 * view. It also stores the raw reply text in preferences under the key FlowUpdateHelper supplies.
 * Every view call is skipped while the presenter's view is null.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.FlowMsg;
import com.alnedex.hmreader.app.mine.profile.FlowUpdateHelper;

class FlowConfigCallback extends ActionCallback<FlowMsg> {
    final FlowConfigPresenter presenter;

    FlowConfigCallback(FlowConfigPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        if(presenter.view != null){
            presenter.view.onStart();
        }
    }

    @Override
    public void onResponse(FlowMsg response) {
        if(presenter.view != null) {
            // A null parsed response is dropped, so onLoaded is never called with null.
            if(response != null){
                presenter.view.onLoaded(response);
            }
        }

    }

    @Override
    public void onRawResponse(String rawResponse) {
        super.onRawResponse(rawResponse);
        // The base handling runs first. The raw text is then cached whether or not a view is
        // attached.
        PreferenceUtils.getInstance().putString(FlowUpdateHelper.getFlowConfigKey(), rawResponse);
    }

    @Override
    public void onFailure(IflyException e) {
        if(presenter.view != null){
            presenter.view.onError(e);
        }
    }

    @Override
    public void onFinish() {
        if(presenter.view != null){
            presenter.view.onFinish();
        }
    }
}
