/*
 * Relays suggestion replies to the presenter's view: results go to showSuggests, a failure calls
 * showSuggestsLoading, which the search screen handles like empty input, and onFinish calls
 * clearSuggests after the base finish handling. Each step is skipped while the view is null.
 */
package com.alnedex.hmreader.app.search.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.search.bean.SuggestInfo;

import java.util.List;

class SuggestCallback extends ActionCallback<List<SuggestInfo>> {

    final SuggestPresenter presenter;

    SuggestCallback(SuggestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(List<SuggestInfo> object) {
        onSuggestions(object);
    }

    public void onSuggestions(List<SuggestInfo> suggestInfos) {
        if (presenter.view != null) {
            presenter.view.showSuggests(suggestInfos);
        }
    }

    @Override
    public void onFailure(IflyException ex) {
        if (presenter.view != null) {
            presenter.view.showSuggestsLoading();
        }
    }

    @Override
    public void onFinish() {
        // The base finish handling runs before the view is told to clear.
        super.onFinish();
        if (presenter.view != null) {
            presenter.view.clearSuggests();
        }
    }
}
