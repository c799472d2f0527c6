/*
 * Relays the hot-key reply to the presenter's view: a list goes to showHotKeys and a failure calls
 * showHotKeysLoading. Both steps are skipped while the view field is null, so a reply that arrives
 * after the view is cleared is dropped.
 */
package com.alnedex.hmreader.app.search.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.search.bean.HotKeyInfo;

import java.util.List;

class HotKeyCallback extends ActionCallback<List<HotKeyInfo>> {

    final HotKeyPresenter request;

    HotKeyCallback(HotKeyPresenter request) {
        this.request = request;
    }

    @Override
    public void onResponse(List<HotKeyInfo> object) {
        onHotKeys(object);
    }

    public void onHotKeys(List<HotKeyInfo> hotKeys) {
        if (request.view != null) {
            request.view.showHotKeys(hotKeys);
        }
    }

    @Override
    public void onFailure(IflyException ex) {
        // The failure carries no data to the view; the exception itself is not passed on.
        if (request.view != null) {
            request.view.showHotKeysLoading();
        }
    }
}
